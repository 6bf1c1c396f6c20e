/*
 * Selector modes SAFE, SEMI and AUTO, three error states (right, left, both), and NORMAL.
 */
package com.brivadex.fire.feature.kestrel.model

enum class ModeStatus {
    NORMAL,
    SAFE,
    SEMI,
    AUTO,
    ERROR_RIGHT,
    ERROR_LEFT,
    ALL_ERROR
}
