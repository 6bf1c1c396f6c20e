/*
 * Draws one row of a lazy list for a stricker record, showing its index, muzzle velocity, rate of
 * fire and kinetic energy, with each value taken in whichever unit is selected. The object is
 * built once with the items, units, energy warning and bb parameters, and is then invoked per row
 * index from a LazyItemScope. It checks the row's energy against the warning threshold, converting
 * the threshold with getEnergyWarningStringJCM when the unit is not joules, and colours every cell
 * red when the energy is higher.
 */
package com.brivadex.fire.feature.stricker.view

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.feature.stricker.UnitEnergy
import com.brivadex.fire.feature.stricker.UnitMuzzleVelocity
import com.brivadex.fire.feature.stricker.UnitROF
import com.brivadex.fire.feature.stricker.bean.BBParam
import com.brivadex.fire.feature.stricker.bean.TmpStrickerItem
import com.brivadex.fire.feature.stricker.bean.getEnergyWarningStringJCM
import com.brivadex.fire.feature.stricker.bean.roundToTwoDecimalPlaces
import com.brivadex.fire.theme.MyColor

class TmpDataShowContentNumItem(
    private val items: List<TmpStrickerItem>,
    private val unitMuzzleVelocity: UnitMuzzleVelocity,
    private val unitROF: UnitROF,
    private val unitEnergy: UnitEnergy,
    private val energyWarning: String,
    private val TAG: String,
    private val bbParam: BBParam
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {

        // The caller must pass an index below items.size, or this lookup throws.
        val it = items[i]

        // Keys 0 to 3 set the column order. Every value is a string, so it can be compared with
        // "0.00" and parsed with toFloat below.
        val mapOfStrickerValues = mapOf(
            0 to it.index.toString(),
            1 to (if (unitMuzzleVelocity == UnitMuzzleVelocity.M_S) roundToTwoDecimalPlaces(
                it.strickerItem.muzzleVelocity0
            ) else roundToTwoDecimalPlaces(it.strickerItem.muzzleVelocity1)),
            2 to (if (unitROF == UnitROF.RPS) roundToTwoDecimalPlaces(it.strickerItem.rateOfFire0) else roundToTwoDecimalPlaces(
                it.strickerItem.rateOfFire1
            )),
            3 to (if (unitEnergy == UnitEnergy.Joule) roundToTwoDecimalPlaces(
                it.strickerItem.kineticEnergy0
            ) else roundToTwoDecimalPlaces(it.strickerItem.kineticEnergy1))
        )
        Row(
            Modifier
                .height(30.dp)
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A single colour serves all four cells, so going over the limit turns the whole row
            // red, index included.
            var color = MyColor.colorA0A0A6
            val kineticEnergy = mapOfStrickerValues[3]
            // 判断动能是否超过阈值
            if (kineticEnergy != null) {
                if (unitEnergy == UnitEnergy.Joule) {
                    // The comparison is strict: an energy of "1.50" against a warning of "1.5"
                    // stays grey. A non-numeric energyWarning makes toFloat throw.
                    if (kineticEnergy.toFloat() > energyWarning.toFloat()) {
                        color = Color.Red
                    }
                } else {
                    // Logs the raw and converted thresholds each time this branch composes.
                    Log.d(
                        TAG,
                        "TmpDataShowContentNum: ${energyWarning.toFloat()},${
                            getEnergyWarningStringJCM(
                                bbParam, energyWarning
                            ).toFloat()
                        }"
                    )
                    // In the non-joule unit, kineticEnergy1 is compared with a threshold derived
                    // from bbParam and energyWarning rather than with energyWarning itself.
                    if (kineticEnergy.toFloat() > getEnergyWarningStringJCM(
                            bbParam, energyWarning
                        ).toFloat()
                    ) {
                        color = Color.Red
                    }
                }
            }
            // This loop variable shadows the row index parameter i, so inside it i means the
            // column.
            for (i in 0..3) {
                var value = mapOfStrickerValues[i]
                if (value != null) {
                    // weight(1f) gives the four boxes equal shares of the width left after the
                    // spacers.
                    Box(
                        Modifier
                            .weight(1f)
                            .fillMaxHeight(), contentAlignment = Alignment.TopStart
                    ) {
                        // 射速为0时，显示"--"
                        val displayValue = if (i == 2 && value == "0.00") {
                            "--"
                        } else {
                            value
                        }
                        // align(Center) overrides the box's TopStart content alignment for this
                        // text.
                        Text(
                            text = displayValue,
                            Modifier.align(Alignment.Center),
                            fontSize = 18.sp,
                            color = color
                        )
                    }
                    // Adds three 10dp gaps, only between columns, so none follows the last column.
                    if (i < 3) Spacer(
                        Modifier
                            .fillMaxHeight()
                            .width(10.dp)
                    )
                }
            }
        }
    }
}
