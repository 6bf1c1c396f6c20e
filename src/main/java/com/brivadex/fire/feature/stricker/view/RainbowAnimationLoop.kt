package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColor0
import com.brivadex.fire.shared.view.TouchState
import kotlinx.coroutines.delay

internal suspend fun animateRainbowTime(
    dynamicRainbowColorMap: SnapshotStateMap<Int, Color>,
    touchState: MutableState<TouchState>,
    initTimeIndex: Int,
    animIndex: MutableState<Int>,
    animIndexValue: (Int) -> Unit,
    selectImgPaddingStartPx: MutableState<Float>,
    selectRectPaddingStartPx: MutableState<Float>,
    selectImgWidthPx: Float,
    canvasSize: MutableState<IntSize>
) {
    // Cycles through the set colours while the timer bar is not being pressed
    while (dynamicRainbowColorMap.filterValues { it != StrickerBasicColor0 }.isNotEmpty() &&
        (touchState.value == TouchState.INIT ||
            touchState.value == TouchState.CANCEL ||
            touchState.value == TouchState.UP)
    ) {
        // Size is read once per pass, so map changes take effect on the next pass. Keys are
        // assumed to run from 0 to size - 1.
        val indexSize = dynamicRainbowColorMap.size
        for (keyIndex in 0 until indexSize) {
            // Time counts down in 10 ms steps. initTimeIndex 4 gives 2000, the full width, and
            // reaches 0 after 200 steps, about 2 s.
            var timeNewIndex = initTimeIndex * 500
            animIndexValue(keyIndex)
            animIndex.value = keyIndex
            // Resets the marker for each key. A key whose colour is StrickerBasicColor0 is
            // skipped with no delay.
            selectRectPaddingStartPx.value = selectImgPaddingStartPx.value
            if (dynamicRainbowColorMap.filterValues { it != StrickerBasicColor0 }[keyIndex] != null) {
                // Moves the selection marker back along the bar in 10 ms steps
                repeat(initTimeIndex * 50) {
                    delay(10)
                    val position = canvasSize.value.width * timeNewIndex / 2000f - selectImgWidthPx / 2f
                    // The marker is centred on the time position, clamped so it never goes
                    // left of 0.
                    selectRectPaddingStartPx.value = if (position < 0f) 0f else position
                    timeNewIndex -= 10
                }
            }
        }
    }
}
