/*
 * Four magazine and tap on/off combinations, plus NORMAL as a fifth value.
 */
package com.brivadex.fire.feature.kestrel.model

enum class MagazineStatus {
    MAGAZINE_ON_TAP_OFF,
    MAGAZINE_OFF_TAP_ON,
    ALL_OFF,
    ALL_ON,
    NORMAL
}
