/*
 * Enumerates three status values, INIT, START and STOP, declaring no fields or methods.
 */
package com.brivadex.fire.feature.kestrel.setting.view

enum class AnimStatus {
    INIT,
    START,
    STOP
}
