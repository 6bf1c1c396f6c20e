/*
 * Builds the header row of a numbered data table. It picks one string resource per column from the
 * chosen units and hands the column-to-label map to `DataNumTitle`.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.UnitEnergy
import com.brivadex.fire.feature.stricker.UnitMuzzleVelocity
import com.brivadex.fire.feature.stricker.UnitROF

@Composable
fun LazyItemScope.TmpDataShowContentNumHeader(
    unitMuzzleVelocity: UnitMuzzleVelocity, unitROF: UnitROF, unitEnergy: UnitEnergy
) {
    // Column 0 is always the number label. In columns 1–3, any unit other than the one tested
    // falls back to the second label, e.g. any non-`M_S` velocity shows `ft_s`.
    DataNumTitle(
        mapOf(
            0 to R.string.No_,
            1 to (if (unitMuzzleVelocity == UnitMuzzleVelocity.M_S) R.string.m_s else R.string.ft_s),
            2 to (if (unitROF == UnitROF.RPS) R.string.rps else R.string.rpm),
            3 to (if (unitEnergy == UnitEnergy.Joule) R.string.Joule else R.string.J_cm2)
        )
    )
}
