/*
 * Selectable rate-of-fire units: RPS and RPM.
 */
package com.brivadex.fire.feature.stricker

enum class UnitROF {
    RPS,
    RPM
}
