/*
 * Maps a tap on the chart to a column and a level from 3 at the top to 0 at the bottom, then
 * reports both through onClickChange.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal class DynamicSettingDetailClickHandler(
    private val yAxisTopY: Float,
    private val yAxisHeight: Ref.FloatRef,
    private val onClickChange: (Int, Int) -> Unit,
    private val boxContentSize: MutableState<IntSize>,
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        // Columns are width/8 wide: at width 800, x 100 gives 150*8/800 = 1.5, rounded to 2, minus
        // 1, so column 1.
        onClickChange(
            (((it.x + boxContentSize.value.width / 16f) * 8) / boxContentSize.value.width).roundToInt() - 1,
            when {
                // Band edges sit at one sixth, one half and five sixths of the axis height below
                // yAxisTopY.
                it.y in 0f..yAxisTopY + yAxisHeight.element / 6f -> 3
                it.y in yAxisTopY + yAxisHeight.element / 6f..yAxisTopY + yAxisHeight.element / 2f -> 2
                it.y in yAxisTopY + yAxisHeight.element / 2f..yAxisTopY + 5 * yAxisHeight.element / 6f -> 1
                else -> 0
            },
        )
    }
}
