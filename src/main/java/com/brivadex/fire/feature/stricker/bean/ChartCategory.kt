/*
 * Enumerates the three chart categories a ChartBean can carry.
 */
package com.brivadex.fire.feature.stricker.bean

enum class ChartCategory {
    SPEED_FIRST,
    SPEED_FIRE,
    ENERGY,
}
