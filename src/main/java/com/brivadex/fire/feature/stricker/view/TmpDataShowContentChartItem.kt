/*
 * Draws one fixed-height rounded card of a lazy list that holds a title row and a chart for the
 * item at `index`. The title text, chart color and default flag come from maps keyed by position.
 * The chart type comes from `chartTypeList`. Tapping an icon writes into that snapshot list, which
 * recomposes the card so it swaps between `ChartLine` and `ChartBar`.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.bean.ChartType
import com.brivadex.fire.feature.stricker.bean.TmpStrickerItem
import com.brivadex.fire.shared.view.clickableNoIndication
import com.brivadex.fire.theme.MyColor

@Composable
fun LazyItemScope.TmpDataShowContentChartItem(
    index: Int, unitTxtMap: Map<Int, Int>, chartTypeList: SnapshotStateList<ChartType>,
    txtColorMap: Map<Int, Color>, unitDefaultMap: Map<Int, Boolean>,
    strickerList: List<TmpStrickerItem>
) {
    // The first bottom padding sits outside the clip and background, so it spaces cards apart. The
    // second sits inside, so it pads the chart within the card.
    Column(
        modifier = Modifier
            .padding(bottom = 10.dp)
            .height(272.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(MyColor.color26)
            .padding(bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // `unitTxtMap` is keyed one above `index` (index 0 reads key 1). If it has no entry, the
        // card stays empty: no title, icons or chart.
        val numberString = unitTxtMap.get(index + 1)
        numberString?.let {
            Row(
                modifier = Modifier
                    .padding(horizontal = 14.dp)
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(it),
                    color = Color.White,
                    fontSize = 21.sp
                )
                // The weighted spacer takes the free width, which pushes both icons to the row's
                // end.
                Spacer(Modifier.weight(1f))
                // Toggles between line and bar chart for this item
                Image(
                    painterResource(
                        if (chartTypeList[index] == ChartType.LINE) R.drawable.stricker_line_select
                        else R.drawable.stricker_line
                    ),
                    null,
                    modifier = Modifier
                        .size(31.dp)
                        .clickableNoIndication(
                            onClick = {
                                chartTypeList[index] = ChartType.LINE
                            }
                        )
                )
                // `chartTypeList` must have an entry at `index`, or these reads and writes throw.
                // Writing the same value again changes nothing visible.
                Image(
                    painterResource(
                        if (chartTypeList[index] == ChartType.BAR) R.drawable.stricker_bar_select
                        else R.drawable.stricker_bar
                    ),
                    null,
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .size(31.dp)
                        .clickableNoIndication(
                            onClick = {
                                chartTypeList[index] = ChartType.BAR
                            }
                        )
                )
            }
            // A chart is drawn only when both lookups succeed. `txtColorMap` uses `index + 1`, but
            // `unitDefaultMap` uses plain `index`. For index 2, that reads color key 3 and default
            // key 2. The color is passed on as an ARGB int.
            if (chartTypeList[index] == ChartType.LINE) {
                txtColorMap[index + 1]?.let { cl ->
                    unitDefaultMap[index]?.let { de ->
                        ChartLine(index, de, cl.toArgb(), strickerList)
                    }
                }
            }
            // This is a separate `if`, not an `else`. A `ChartType` value other than LINE or BAR
            // draws no chart.
            if (chartTypeList[index] == ChartType.BAR) {
                txtColorMap[index + 1]?.let { cl ->
                    unitDefaultMap[index]?.let { de ->
                        ChartBar(index, de, cl.toArgb(), strickerList)
                    }
                }
            }

        }
    }
}
