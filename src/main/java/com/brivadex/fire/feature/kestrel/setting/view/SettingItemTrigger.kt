/*
 * Builds the trigger-sensitivity section of the settings screen, shown only when GlobalData
 * reports isV2Red or isV3Red. TriggerContent sends the V2 case to a five-stage bar, StageView. The
 * V3 case goes to TriggerV3, which uses the continuous TwoStageSlideView when
 * GlobalData.isNewFirmware() is true and StageView otherwise. Each control redraws its value live
 * while the finger is down and reports it through onSensitivityChange only on release or cancel.
 * TriggerV3 keeps its own displayed number, which the slider updates during a drag and which is
 * reset whenever showLowSensWarningResetSlideView changes.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SettingItemExpand
import com.brivadex.fire.shared.view.TouchState
import com.brivadex.fire.shared.view.mapValueInRange
import com.brivadex.fire.theme.MyColor

@Composable
fun SettingItemTrigger(triggerSensitivity: Int, showLowSensWarningResetSlideView: Int, onSensitivityChange: (Int) -> Unit) {
    // Neither the expandable card nor its trailing spacer is emitted for any other device, so the
    // section takes no space at all.
    if (GlobalData.isV2Red() || GlobalData.isV3Red()) {
        SettingItemExpand(SettingCategory(R.drawable.setting_trigger, stringResource(R.string.trigger))) {
            TriggerContent(triggerSensitivity, showLowSensWarningResetSlideView, onSensitivityChange)
        }
        Spacer(Modifier.height(20.dp))
    }
}

@Composable
private fun TriggerContent(sensitivity: Int, showLowSensWarningResetSlideView: Int, onSensitivityChange: (Int) -> Unit) {
    // A when with no else, so nothing is drawn if neither check holds at this moment.
    when {
        GlobalData.isV2Red() -> TriggerV2(sensitivity = sensitivity, onSensitivityChange = onSensitivityChange)
        GlobalData.isV3Red() -> TriggerV3(sensitivity = sensitivity, showLowSensWarningResetSlideView = showLowSensWarningResetSlideView, onSensitivityChange = onSensitivityChange)
    }
}

@Composable
private fun TriggerV2(sensitivity: Int, onSensitivityChange: (Int) -> Unit) {
    Row(
        modifier = Modifier.height(240.dp).fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(colorResource(R.color.search_transparent_bg)),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.setting_trigger_bg),
            contentDescription = "",
            modifier = Modifier.width(73.dp).height(176.dp),
        )
        // StageView works on a 1..5 scale, so V2 passes the sensitivity through without mapping.
        StageView(sensitivity = sensitivity, onSensitivityChange = onSensitivityChange)
    }

}

@Composable
private fun TriggerV3(sensitivity: Int, showLowSensWarningResetSlideView: Int, onSensitivityChange: (Int) -> Unit) {
    Row(
        modifier = Modifier.height(240.dp).fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(colorResource(R.color.search_transparent_bg)),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Device values 20..80 are shown on a 20..100 scale; values below 20 are kept as they are
        val deviceSensitivitySlide = remember(sensitivity ) {
            // Keyed on sensitivity, so a new value from the caller replaces whatever a previous
            // drag left in this state.
            mutableStateOf(
                if (sensitivity >= 20) mapValueInRange(sensitivity, 20, 80, 20, 100) else sensitivity)
        }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // Shows the slider-scale number, not the raw device value; during a drag it follows
            // onSlideChange.
            Text(text = deviceSensitivitySlide.value.toString(),
                color = Color.White,
                fontSize = 16.sp)

            Image(
                painter = painterResource(R.drawable.setting_trigger_bg_v3),
                contentDescription = "",
                modifier = Modifier.width(80.dp).height(172.dp),
            )
        }
        // With isNewFirmware false, the raw sensitivity goes to StageView, whose 1..5 scale
        // differs from the 20..100 slider scale.
        if (GlobalData.isNewFirmware()) {
            // The same mapping as the remembered state, recomputed on each composition so the
            // slider always receives the committed value.
            val sensitivitySlide = if (sensitivity >= 20) mapValueInRange(sensitivity, 20, 80, 20, 100) else sensitivity
            // Only a change of showLowSensWarningResetSlideView restarts this effect, which lets
            // the caller snap the shown number back to the committed value, for example after a
            // low-sensitivity warning, even when sensitivity itself has not changed.
            LaunchedEffect(showLowSensWarningResetSlideView) {
                deviceSensitivitySlide.value = sensitivitySlide
            }
            TwoStageSlideView(
                sensitivity = sensitivitySlide,
                deviceSensitivitySlide = deviceSensitivitySlide.value,
                onSlideChange = {
                    deviceSensitivitySlide.value = it
                },
                onSensitivityChange = {
                    // Map the slider scale back to the device range before reporting
                    if (it < 20) onSensitivityChange(it) else
                        onSensitivityChange(mapValueInRange(it, 20, 100, 20, 80))
                },
            )
        } else {
            StageView(sensitivity = sensitivity, onSensitivityChange = onSensitivityChange)
        }
    }

}

@Composable
private fun StageView(sensitivity: Int, onSensitivityChange: (Int) -> Unit) {
    // Keyed on sensitivity, so a committed value from the caller resets the lit stage count.
    val deviceSensitivity = remember (sensitivity) { mutableStateOf(sensitivity) }
    val highTextHeight = remember { mutableStateOf(0) }
    val lowTextHeight = remember { mutableStateOf(0) }
    // Vertical position in pixels, measured from the top of the padded column, so 0 is the top
    // edge of the upper label.
    val touchOffset = remember { mutableStateOf(0f) }
    val canvasHeight = remember { mutableStateOf(0) }
    val touchState = remember { mutableStateOf(TouchState.INIT) }
    // Used for its side effect: the block reruns in composition whenever the offset or touch state
    // changes and writes deviceSensitivity. The returned state is not read.
    remember(touchOffset.value, touchState.value) {
        var percent =  (5 - sensitivity) / 5f
        val highTextViewHeight = highTextHeight.value.toFloat()
        val canvasViewHeight = canvasHeight.value.toFloat()
        when (touchState.value) {
            TouchState.INIT -> {}
            TouchState.DOWN -> {
                // The upper label's height is the dead zone above the bar, and anything past the
                // bar's bottom counts as 1.
                percent = when {
                    touchOffset.value < highTextViewHeight -> 0f
                    touchOffset.value - highTextViewHeight > canvasViewHeight -> 1f
                    else -> (touchOffset.value - highTextViewHeight) / canvasViewHeight
                }
                // Worked example with the bar spanning 0.5 of its height: value is 2 and the stage
                // becomes 3. At percent 0 the stage is 5. At percent 1, value 5 is clamped to 4,
                // so the result stays in 1..5 and never 0.
                val value = (5 * percent).toInt()
                deviceSensitivity.value = 5 - if (value == 5) 4 else value
            }

            // A release or cancel repeats the DOWN mapping and, unlike DOWN, reports the stage to
            // the caller.
            TouchState.UP, TouchState.CANCEL -> {
                percent = when {
                    touchOffset.value < highTextViewHeight -> 0f
                    touchOffset.value - highTextViewHeight > canvasViewHeight -> 1f
                    else -> (touchOffset.value - highTextViewHeight) / canvasViewHeight
                }
                val value = (5 * percent).toInt()
                deviceSensitivity.value = 5 - if (value == 5) 4 else value
                onSensitivityChange(deviceSensitivity.value)
            }
        }
        mutableStateOf(percent)
    }
    Column(
        modifier = Modifier.fillMaxHeight().width(73.dp).padding(vertical = 17.dp)
            .pointerInput(Unit) {
                // onPress fires on the first down and places the offset at the finger. A drag that
                // follows then adds its deltas from there, because onDragStart does nothing.
                detectTapGestures(
                    onPress = { offset ->
                        touchOffset.value = offset.y
                        touchState.value = TouchState.DOWN
                        if (tryAwaitRelease()) {
                            touchState.value = TouchState.UP
                        }
                    },
                    onTap = {
                        touchState.value = TouchState.CANCEL
                    }
                )
            }
            .pointerInput(Unit) {
                // Drag positions are accumulated from dragAmount rather than read from the
                // pointer, so the offset tracks movement relative to the last press.
                detectVerticalDragGestures(
                    onDragStart = {},
                    onDragEnd = {
                        touchState.value = TouchState.UP
                    },
                    onDragCancel = {
                        touchState.value = TouchState.CANCEL
                    },
                    onVerticalDrag = { change, dragAmount ->
                        touchOffset.value += dragAmount
                        if (touchOffset.value < 0f) {
                            // A negative offset is reset to 1 pixel. Any value under the upper
                            // label's height already maps to the top stage.
                            touchOffset.value = 1f
                        }
                        touchState.value = TouchState.DOWN
                        change.consume()
                    }
                )
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceAround,
    ) {
        Text(
            text = stringResource(R.string.arr_compress_low),
            modifier = Modifier.onSizeChanged {
                highTextHeight.value = it.height
                // Starts the offset at the top of the bar once the label is measured, and again
                // whenever its size changes.
                touchOffset.value = it.height.toFloat()
            },
            color = MyColor.white50,
            fontSize = 16.sp
        )
        Canvas(
            modifier = Modifier.weight(1f).width(73.dp)
                .onSizeChanged {
                    canvasHeight.value = it.height
                }
        ) {
            val paint = Paint().apply {
                color = Color.Black
            }
            val stageMargin = 2.dp.toPx()
            // The bar is split into five equal cells. Each cell is inset by stageMargin at top and
            // bottom to leave gaps between cells.
            val stageHeight = size.height / 5
            paint.color = MyColor.white10
            // All five cells are first drawn as a dim track, so the unlit stages stay visible.
            for (i in 0 until 5) {
                drawContext.canvas.drawRoundRect(size.width/2 - 2.dp.toPx(), i*stageHeight + stageMargin, size.width/2 + 2.dp.toPx(), (i+1)*stageHeight - stageMargin, 1.dp.toPx(), 1.dp.toPx(), paint)
            }
            paint.color = Color.White
            // Lit cells are stacked from the bottom, one per stage. A sensitivity of 3 lights the
            // bottom three cells.
            for (i in 0 until deviceSensitivity.value) {
                drawContext.canvas.drawRoundRect(size.width/2 - 2.dp.toPx(), size.height - i*stageHeight - stageMargin, size.width/2 + 2.dp.toPx(), size.height - (i+1)*stageHeight + stageMargin, 1.dp.toPx(), 1.dp.toPx(), paint)
            }
        }
        Text(
            text = stringResource(R.string.arr_compress_high),
            modifier = Modifier.onSizeChanged {
                lowTextHeight.value = it.height
            },
            color = MyColor.white50,
            fontSize = 16.sp
        )
    }
}

/**
 * Continuous variant of the bar on a 1..100 scale. It reports every in-drag position through
 * onSlideChange and the final position through onSensitivityChange.
 */
@Composable
private fun TwoStageSlideView(
    sensitivity: Int,
    deviceSensitivitySlide: Int,
    onSlideChange: (Int) -> Unit,
    onSensitivityChange: (Int) -> Unit,
) {
    val touchState = remember { mutableStateOf(TouchState.INIT) }
    // While the finger is down, the caller's live slide value is drawn; otherwise the committed
    // sensitivity is drawn. The key on touchState makes that choice again each time the state
    // flips.
    val deviceSensitivity = remember(sensitivity, deviceSensitivitySlide, touchState.value) {
        mutableStateOf(if (touchState.value == TouchState.DOWN) deviceSensitivitySlide else sensitivity)
    }
    val lowTextHeight = remember { mutableStateOf(0) }
    val highTextHeight = remember { mutableStateOf(0) }
    val touchOffset = remember { mutableStateOf(0f) }
    // Starts at 1 instead of 0, so the divisions below have a nonzero height before the canvas is
    // measured.
    val canvasHeight = remember { mutableStateOf(1) }
    remember(touchOffset.value, touchState.value) {
        var percent =  sensitivity / 100f
        val lowTextViewHeight = lowTextHeight.value.toFloat()
        // The pixel offset of the bar's bottom, measured from the top of the column content.
        val pointPoint = canvasHeight.value + lowTextHeight.value.toFloat()
        when (touchState.value) {
            TouchState.INIT -> {}
            TouchState.DOWN -> {
                percent = when {
                    touchOffset.value < lowTextViewHeight -> 0f
                    // Within 1% of the bar's bottom, the percent is pinned to 0.99, so the value
                    // bottoms out at 1 instead of 0.
                    touchOffset.value > pointPoint - canvasHeight.value * 0.01f -> 0.99f
                    else -> (touchOffset.value - lowTextViewHeight) / canvasHeight.value
                }
                // Top is high. For example, with a 40 px label and a 400 px bar, an offset of 240
                // gives percent 0.5 and value 50, while an offset under 40 gives 100.
                deviceSensitivity.value = 100 - (100 * percent).toInt()
                // Keeps the parent's number label in step while dragging without committing
                // anything.
                onSlideChange(deviceSensitivity.value)
            }

            TouchState.UP, TouchState.CANCEL -> {
                percent = when {
                    touchOffset.value < lowTextViewHeight -> 0f
                    touchOffset.value > pointPoint - canvasHeight.value * 0.01f -> 0.99f
                    else -> (touchOffset.value - lowTextViewHeight) / canvasHeight.value
                }
                deviceSensitivity.value = 100 - (100 * percent).toInt()
                onSlideChange(deviceSensitivity.value)
                // Only release or cancel commits the value, so the device is not updated on every
                // drag step.
                onSensitivityChange(deviceSensitivity.value)

            }
        }
        mutableStateOf(percent)
    }
    Column(
        modifier = Modifier.fillMaxHeight().width(73.dp)
            .padding(vertical = 17.dp)
            .pointerInput(Unit) {
                detectTapGestures(
                    onPress = { offset ->
                        touchOffset.value = offset.y
                        touchState.value = TouchState.DOWN
                        if (tryAwaitRelease()) {
                            touchState.value = TouchState.UP
                        }
                    },
                    onTap = {
                        touchState.value = TouchState.CANCEL
                    }
                )
            }
            .pointerInput(Unit) {
                detectVerticalDragGestures(
                    onDragStart = {},
                    onDragEnd = {
                        touchState.value = TouchState.UP
                    },
                    onDragCancel = {
                        touchState.value = TouchState.CANCEL
                    },
                    onVerticalDrag = { change, dragAmount ->
                        touchOffset.value += dragAmount
                        if (touchOffset.value < 0f) {
                            // A negative accumulated offset is clamped just inside the column.
                            // Anything above the lower label's height already maps to 100.
                            touchOffset.value = 1f
                        }
                        touchState.value = TouchState.DOWN
                        change.consume()
                    }
                )
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceAround,
    ) {
        Text(
            text = stringResource(R.string.arr_compress_low),
            modifier = Modifier.onSizeChanged {
                lowTextHeight.value = it.height
            },
            color = MyColor.white50,
            fontSize = 16.sp
        )
        Canvas(
            modifier = Modifier.weight(1f).width(73.dp)
                .padding(vertical = 6.dp)
                .onSizeChanged {
                    // onSizeChanged follows the 6 dp padding, so this height excludes that
                    // padding.
                    canvasHeight.value = it.height
                }
        ) {
            val paint = Paint().apply {
                color = Color.Black
                isAntiAlias = true
            }
            paint.color = MyColor.white10
            // A full-height dim track sits behind the filled part.
            drawContext.canvas.drawRoundRect(size.width/2 - 2.dp.toPx(), 0f, size.width/2 + 2.dp.toPx(), size.height, 2.dp.toPx(), 2.dp.toPx(), paint)
            // Values under 20 are drawn red. On the V3 path, these are the values passed to the
            // device without mapping.
            paint.color = if (deviceSensitivity.value < 20) Color.Red else Color.White
            // The fill rises from the bottom in proportion to the value. At 50 on a 300 px canvas,
            // its top edge is at 150 px.
            drawContext.canvas.drawRoundRect(
                size.width/2 - 2.dp.toPx(), size.height - (size.height * deviceSensitivity.value) / 100,
                size.width/2 + 2.dp.toPx(), size.height, 2.dp.toPx(), 2.dp.toPx(), paint)
            // The round knob sits at the top edge of the fill and uses the same red or white
            // paint.
            drawContext.canvas.drawCircle(
                Offset(size.width/2, size.height - (size.height * deviceSensitivity.value) / 100),
                6.dp.toPx(), paint)
        }
        Text(
            text = stringResource(R.string.arr_compress_high),
            modifier = Modifier.onSizeChanged {
                highTextHeight.value = it.height
            },
            color = MyColor.white50,
            fontSize = 16.sp
        )
    }
}
