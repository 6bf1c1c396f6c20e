/*
 * Draws one table row showing the first TmpStrickerItem's index, muzzle velocity, rate of fire and
 * kinetic energy, each in the unit the caller chose. It first builds a column-to-text map, then
 * lays out four equal-width cells. Text colour comes only from the energy value, so over-limit
 * energy turns every cell red. Otherwise showColor switches the row to per-column colours, larger
 * type and underlines.
 */
package com.brivadex.fire.feature.stricker.view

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
import androidx.compose.ui.text.style.TextDecoration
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

/**
 * @param showColor 为 true 时未超限的数值使用 txtColorMap 中的颜色（缺省为白色），字号加大并加下划线
 */
internal class TmpDataShowContentNumItemContent(
    private val strickerItems: List<TmpStrickerItem>,
    private val unitMuzzleVelocity: UnitMuzzleVelocity,
    private val unitROF: UnitROF,
    private val unitEnergy: UnitEnergy,
    private val energyWarning: String,
    private val showColor: Boolean,
    private val txtColorMap:Map<Int,Color>,
    private val bbParam: BBParam
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Only the first element is shown; an empty list throws IndexOutOfBoundsException.
        val strickerItem=strickerItems[0]
        // Keys 0 to 3 are column positions; each measurement takes its first field for M_S, RPS or
        // Joule and its second field otherwise, then rounds it to two decimals.
        val tmpTxtMap=mapOf(
            0 to strickerItem.index.toString(),
            1 to if (unitMuzzleVelocity == UnitMuzzleVelocity.M_S) roundToTwoDecimalPlaces(
                strickerItem.strickerItem.muzzleVelocity0
            )
            else roundToTwoDecimalPlaces(strickerItem.strickerItem.muzzleVelocity1),
            2 to if (unitROF == UnitROF.RPS) roundToTwoDecimalPlaces(
                strickerItem.strickerItem.rateOfFire0
            )
            else roundToTwoDecimalPlaces(
                strickerItem.strickerItem.rateOfFire1
            ),
            3 to if (unitEnergy == UnitEnergy.Joule) roundToTwoDecimalPlaces(
                strickerItem.strickerItem.kineticEnergy0
            )
            else roundToTwoDecimalPlaces(strickerItem.strickerItem.kineticEnergy1)
        )
        Row(
            modifier = Modifier
                .height( 30.dp)
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The colour is recomputed for each column but reads only key 3, the energy text, so
            // all four cells get the same verdict; key 3 is always present, so this block always
            // runs.
            for (i in 0..3) {
                var txtColor = MyColor.colorA0A0A6
                tmpTxtMap[3]?.let {
                    if (unitEnergy == UnitEnergy.Joule) {
                        // With energyWarning "1.2" and energy text "1.35", 1.35 > 1.2, so every
                        // cell turns red; toFloat throws if either string is not a number.
                        if (it.toFloat() >  energyWarning.toFloat()) {
                            txtColor = Color.Red
                        } else if (showColor) {
                            txtColor=txtColorMap[i]?: Color.White
                        } else {
                            txtColor = MyColor.colorA0A0A6
                        }
                    } else {
                        // For other energy units, the limit is first converted by
                        // getEnergyWarningStringJCM using bbParam before the comparison.
                        if (it.toFloat() > getEnergyWarningStringJCM(bbParam,energyWarning).toFloat()) {
                            txtColor = Color.Red
                        } else if (showColor) {
                            txtColor=txtColorMap[i]?: Color.White
                        } else {
                            txtColor = MyColor.colorA0A0A6
                        }
                    }
                }
                tmpTxtMap[i]?.let {
                    var txt=it
                    // A rate of fire whose text is exactly "0.00" is shown as "--" instead.
                    if (i == 2 && it == "0.00") {
                        txt = "--"
                    }
                    // Each cell has weight 1f, so the four cells split the width left after the
                    // spacers equally.
                    Box(modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()) {
                        Text(
                            text = txt,
                            modifier = Modifier.align(Alignment.Center),
                            color = txtColor,
                            fontSize = if(showColor)20.sp else 18.sp,
                            textDecoration = if (showColor && i>0) TextDecoration.Underline else null
                        )
                    }
                    // Spacers go only between cells, giving three 10dp gaps for four columns.
                    if (i < 3) {
                        Spacer(modifier = Modifier
                            .fillMaxHeight()
                            .width(10.dp))
                    }
                }
            }
        }
    }
}
