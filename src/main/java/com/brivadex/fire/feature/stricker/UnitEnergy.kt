/*
 * Selectable energy units: Joule and J_CM.
 */
package com.brivadex.fire.feature.stricker

enum class UnitEnergy {
    Joule,
    J_CM
}
