/*
 * Builds a rainbow settings panel: a bar whose width grows with a time value, a horizontal wheel
 * picker that sets that time in steps of 5, and a row of color items. RainBowSettingView keeps a
 * local copy of the time, maps it to a fraction of the measured width, and feeds the time and the
 * shared color map into a RainbowTriangleView hosted through AndroidView. The picker reports
 * (selected index + 1) × 5 upward, which updates the local copy and calls onRainbowTimeChange. The
 * same color map drives the detail row, which builds one item per entry and hands showDialog to
 * each.
 */
package com.brivadex.fire.feature.stricker.view

import android.util.Log
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.brivadex.fire.R
import com.brivadex.fire.shared.view.DpToPx
import com.brivadex.fire.shared.view.PxToDp
import com.brivadex.fire.shared.widget.picker.WheelPickerDefaults
import com.brivadex.fire.shared.widget.picker.WheelTextPicker

@Composable
fun RainBowSettingView(
    staticRainbowColorMap: SnapshotStateMap<Int, Color>,
    rainbowTime: Int,
    onRainbowTimeChange: (Int) -> Unit,
    showDialog: (Int, Offset) -> Unit
) {
    // Local copy so a picker change reaches the triangle view at once, without waiting for the
    // parent to pass a new rainbowTime.
    val setRainbowTimeLocal = remember { mutableStateOf(rainbowTime) }
    // Starts at 1, so the bar spans the full measured width until the effect below has run.
    val rainbowWidthPercent = remember { mutableStateOf(1f) }
    val boxWidth = remember { mutableStateOf(0) }
    val rainbowWidth = remember { mutableStateOf(0) }

    // Map the rainbow time ranges to the width fraction of the rainbow bar
    LaunchedEffect(rainbowTime) {
        // Negative times are ignored, leaving the previous time and width fraction in place.
        if (rainbowTime >= 0) {
            setRainbowTimeLocal.value = rainbowTime!!

            // Piecewise linear, joined at 10/11 (0.35) and 45/46 (0.7). For example, 8 gives 0.25
            // + 2 × 0.025 = 0.3, 20 gives 0.35 + 9 × 0.35 / 34 ≈ 0.443, 71 gives 0.91 because it
            // subtracts 70, and 80 or more gives 1.
            val percent = when {
                setRainbowTimeLocal.value in 0..5 ->
                    0.25f

                setRainbowTimeLocal.value in 6..10 ->
                    0.25f + (setRainbowTimeLocal.value - 6) * 0.1f / 4

                setRainbowTimeLocal.value in 11..45 ->
                    0.35f + (setRainbowTimeLocal.value - 11) * 0.35f / 34f

                setRainbowTimeLocal.value in 46..70 ->
                    0.7f + (setRainbowTimeLocal.value - 46) * 0.2f / 24f

                setRainbowTimeLocal.value in 71..80 ->
                    0.9f + (setRainbowTimeLocal.value - 70) * 0.1f / 10f

                else -> 1f
            }
            rainbowWidthPercent.value = percent
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth().padding(start = 20.dp,top = 10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Converted to pixels once per composition and pushed into the view's margins on every
        // update.
        val marginStart = DpToPx(25.dp)
        val marginEnd = DpToPx(5.dp)

        Box(modifier = Modifier.fillMaxWidth()) {
            // onSizeChanged reports the width after the 50dp/20dp padding in pixels, and that
            // width is the base for the bar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 50.dp, end = 20.dp)
                    .height(100.dp)
                    .onSizeChanged { size ->
                        boxWidth.value = size.width
                        rainbowWidth.value = boxWidth.value
                    }
            ) {
                // The pixel width times the fraction is converted back to dp. For example, 800px ×
                // 0.5 gives a 400px-wide bar.
                Box(
                    modifier = Modifier
                        .width(
                            PxToDp(rainbowWidth.value * rainbowWidthPercent.value)
                        )
                        .height(30.dp)
                        .align(Alignment.CenterStart)
                ) {
                    // The update lambda reads the local time and the snapshot map, so a change to
                    // either runs it again on recomposition.
                    AndroidView(
                        factory = { context -> RainbowTriangleView(context) },
                        modifier = Modifier.fillMaxSize(),
                        update = { view ->
                            if (setRainbowTimeLocal.value >= 0) {
                                view.setRainbowTimeLocal(setRainbowTimeLocal.value)
                                view.setWillNotDraw(false)
                                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                                // Each Color becomes an ARGB int, in the map's iteration order.
                                val nowRainbowColors = staticRainbowColorMap.values.map { color ->
                                    // 使用 toArgb() 转 Int
                                    color.toArgb()
                                }.toIntArray()
                                view.setGradientColors(nowRainbowColors)
                                view.marginStart = marginStart
                                view.marginEnd = marginEnd
                                view.invalidate()  // 强制重绘
                            }
                        }
                    )
                }
            }
            // Declared after the bar inside the same Box, so it is drawn on top. It spans 6–108dp,
            // which overlaps the bar's start at 50dp.
            Image(
                painter = painterResource(R.drawable.stricker_setting_device_img),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 6.dp)
                    .align(Alignment.CenterStart)
                    .width(102.dp)
                    .height(44.dp),
            )
        }

        // The width fraction is recomputed only when the parent passes the new rainbowTime back
        // into the LaunchedEffect key.
        RainbowSettingTimerView(setRainbowTimeLocal.value) {
            if (it >= 0) {
                setRainbowTimeLocal.value = it
                onRainbowTimeChange(it)
            }
        }
        // The same map instance is shared with the bar, so color edits made through the row also
        // recolor the bar.
        RainBowSettingDetailView(staticRainbowColorMap, showDialog)
    }
}

@Composable
fun RainbowSettingTimerView(
    initTimeIndex: Int,
    onRainbowTimeChange: (Int) -> Unit
) {
    // The time is stored as a step index by integer division. For example, 23 becomes 4.
    val deviceTimeIndex = remember { mutableStateOf(initTimeIndex / 5) }

    LaunchedEffect(initTimeIndex) {
        Log.d("TAG", "RainbowSettingTimerView: deviceTimeIndex:${deviceTimeIndex.value},initTimeIndex:$initTimeIndex")
        // Resyncs only for non-negative times whose step differs, so the remembered index survives
        // recompositions with the same value.
        if (deviceTimeIndex.value != initTimeIndex / 5 && initTimeIndex >= 0) {
            deviceTimeIndex.value = initTimeIndex / 5
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth().padding(end = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.property),
            modifier = Modifier.padding(start = 23.dp),
            color = Color.White,
            fontSize = 14.sp
        )
        // Times 0–4 give index 0, and then no picker is shown.
        if (deviceTimeIndex.value > 0) {
            // Sixteen labels, where label n stands for time n × 5 (5 to 80).
            val timers = (1..16).map { (it).toString() }

            var horizontal = false

            val selectorProperties = WheelPickerDefaults.selectorProperties(
                enabled = false
            )

            // The picker index is the step minus 1, capped at 15. For example, time 25 gives step
            // 5 and start index 4 (label "5"), and time 100 gives step 20, capped to 15 (label
            // "16").
            val size = if (deviceTimeIndex.value > 15) {
                15
            } else {
                (deviceTimeIndex.value.minus(1))
            }
            // A click only moves the local index. The time is reported to the parent only when
            // scrolling finishes, as (index + 1) × 5, so index 3 sends 20.
            WheelTextPicker(modifier = Modifier
                .fillMaxWidth().height(60.dp),
                startIndex = size,
                rowCount = 5,
                isVertical = horizontal,
                texts = timers, selectorProperties = selectorProperties,
                color = Color.White,
                onIndexClick = {
                    deviceTimeIndex.value = it + 1
                },
                onScrollFinished = {
                    Log.d("TAG", "snappedTime horizontal: $it")
                    deviceTimeIndex.value = it + 1
                    onRainbowTimeChange(deviceTimeIndex.value * 5)
                    deviceTimeIndex.value
                })
        }
    }
}

@Composable
fun RainBowSettingDetailView(
    rainbowColorMap: SnapshotStateMap<Int, Color>, onClickChange: (
        Int, Offset
    ) -> Unit
) {
    // These holders are created once per row and handed to every item, so all items read and write
    // the same size, radius and offset.
    val contentSize = remember { mutableStateOf(IntSize.Zero) }
    val itemRadius = remember { mutableStateOf(0) }
    val viewOffset = remember { mutableStateOf(Offset.Zero) }
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp,end = 20.dp)
            .height(48.dp)
            .background(Color.Black, RoundedCornerShape(24.dp))
            .padding(12.dp, 0.dp, 12.dp, 0.dp)
            .onSizeChanged {
                // Records the row size after the 12dp horizontal inner padding, for use by the
                // items.
                contentSize.value = it
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // Logged each time the lazy content block runs, not once per item.
        Log.d(
            "StrickerSettingActivity", "setting view color: ${
                rainbowColorMap.values.toList().toString()
            }"
        )
        // One item per map entry, addressed by position i. Each item receives the whole map rather
        // than a single color.
        items(rainbowColorMap.size) { i ->
            RainBowSettingDetailItem(
                i, rainbowColorMap, itemRadius, viewOffset, onClickChange, contentSize
            )
        }
    }
}
