/*
 * Selectable muzzle velocity units: M_S and FT_S.
 */
package com.brivadex.fire.feature.stricker

enum class UnitMuzzleVelocity {
    M_S,
    FT_S
}
