/*
 * Renders a two-stage sensitivity editor: a title, then a panel with a curved trigger indicator on
 * the left and two stacked slider cards on the right, one card per stage. ModeExtendAugFor100Stage
 * keeps local copies of both sensitivities and both types, keyed on the caller's values, and
 * passes them to TriggerArcView and to two SensitivityChangeView cards. Each card converts the
 * stored values into its slider scale with mapValueInRange, and the slider results are converted
 * back. Dragging updates only the local copies, so the arc and the other card redraw live; only a
 * release or a tap reports to the caller. In the slider scale, the first value is held at least 20
 * below the second.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import android.util.Log
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.data.ble.bean.AUGResponse
import com.brivadex.fire.shared.view.TouchState
import com.brivadex.fire.shared.view.mapValueInRange
import com.brivadex.fire.theme.MyColor
import kotlin.math.cos
import kotlin.math.sin

/**
 * Tag for the debug logs written when either slider is released.
 */
private const val TAG = "AugForV3"

@Composable
fun ModeExtendAugFor100Stage(
    @StringRes title: Int,
    firstSensitivity: Int,
    secondSensitivity: Int,
    firstType: Int,
    secondType: Int,
    onFirstTypeChange: (Int) -> Unit,
    onSecondTypeChange: (Int) -> Unit,
    onFirstSensitivityChange: (Int) -> Unit,
    onSecondSensitivityChange: (Int) -> Unit
) {
    Spacer(modifier = Modifier.height(20.dp))
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AugForV3TitleView(title = stringResource(id = title))
        //背景
        val touchOffsetPress = remember { mutableStateOf(Offset(0f, 0f)) }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(240.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(id = R.color.search_transparent_bg))
                .padding(end = 15.dp, start = 20.dp)
                .pointerInput(Unit) {
                    detectTapGestures(
                        onPress = { touchOffsetPress.value = it },
                        onTap = { }
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            AugForV3TriggerBg(modifier = Modifier
                .width(80.dp)
                .height(172.dp)
                .align(Alignment.CenterStart))

            // Keyed on the incoming value, so a different value from the caller replaces any local
            // drag edit. A repeated identical value keeps the edited one.
            val firstSenState = remember(firstSensitivity) {
                mutableStateOf(firstSensitivity)
            }

            val secondSenState = remember(secondSensitivity) {
                mutableStateOf(secondSensitivity)
            }

            // Recomputed whenever the local sensitivity changes, so the arc follows a drag. A
            // stored 50 becomes 0.5 here.
            val mFirstSensitivityPercent = remember(firstSenState.value) {
                mutableStateOf(firstSenState.value / 100f)
            }

            val mSecondSensitivityPercent = remember(secondSenState.value) {
                mutableStateOf(secondSenState.value / 100f)
            }

            // Keyed on firstType and secondType, so a new type from the caller replaces the
            // toggled one. chosenTwoType alone decides the auto display in the arc and in
            // both sliders.
            val chosenOneType = remember(firstType) { mutableStateOf(firstType) }
            val chosenTwoType = remember(secondType) { mutableStateOf(secondType) }
            // Redrawn from the local state on every change, not from the caller's props, so it
            // moves during a drag before anything is reported.
            TriggerArcView(firstSensitivityPercent = mFirstSensitivityPercent.value,
                secondSensitivityPercent = mSecondSensitivityPercent.value,
                isAuto = (chosenTwoType.value == AUGResponse.AUTO_TYPE)
                )
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both cards receive both sensitivities and the second stage's auto flag, because
                // each slider clamps against the other stage and draws the other stage's marker.
                SensitivityChangeView(
                    isFirst = true,
                    chosenMode = chosenOneType.value,
                    isSecondModeAuto = (chosenTwoType.value == AUGResponse.AUTO_TYPE),
                    firstSensitivity = firstSenState.value,
                    secondSensitivity = secondSenState.value,
                    onSensitivityMoveChange = {
                        firstSenState.value = mapValueInRange(it, 20, 100, 20, 80)
                    },
                    onSensitivityUpChange = {
                        Log.d(TAG, "AugForV3: first: $it")
                        val mapped = mapValueInRange(it, 20, 100, 20, 80)
                        Log.d(TAG, "AugForV3: first: cale $mapped")
                        onFirstSensitivityChange(mapped)
                    },
                    onClick = {
                        chosenOneType.value = it
                        onFirstTypeChange(it)
                    }
                )
                // Same wiring as the first card, except that its type choice also switches the
                // auto display in the arc and in both sliders.
                SensitivityChangeView(
                    isFirst =  false,
                    chosenMode = chosenTwoType.value,
                    isSecondModeAuto = (chosenTwoType.value == AUGResponse.AUTO_TYPE),
                    firstSensitivity = firstSenState.value,
                    secondSensitivity = secondSenState.value,
                    onSensitivityMoveChange = {
                        secondSenState.value = mapValueInRange(it, 20, 100, 20, 80)
                    },
                    onSensitivityUpChange = {
                        Log.d(TAG, "AugForV3: second: $it")
                        val mapped = mapValueInRange(it, 20, 100, 20, 80)
                        Log.d(
                            TAG,
                            "AugForV3: second cale: $mapped"
                        )
                        onSecondSensitivityChange(mapped)
                    },
                    onClick = {
                        chosenTwoType.value = it
                        onSecondTypeChange(it)
                    }
                )
            }

        }
    }
}

/**
 * Builds one 180x95dp card with a title, the slider for the given stage and a mode toggle. It
 * converts both stored sensitivities to the slider scale before handing them on.
 */
@Composable
private fun SensitivityChangeView(
    isFirst: Boolean,
    chosenMode: Int,
    isSecondModeAuto: Boolean,
    firstSensitivity: Int,
    secondSensitivity: Int,
    onSensitivityMoveChange: (Int) -> Unit,
    onSensitivityUpChange: (Int) -> Unit,
    onClick: (Int) -> Unit
) {

    Column(
        modifier = Modifier
            .width(180.dp)
            .height(95.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(id = R.color.search_transparent_bg)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        SensitivityChangeViewTitle(modifier = Modifier.padding(start = 5.dp), isFirst = isFirst)
        // The conversion is done here for both values, so each slider gets its own value and the
        // other stage's value in the same scale.
        val mFirstSenValue = mapValueInRange(firstSensitivity, 20, 80, 20, 100)
        val mSecondSenValue = mapValueInRange(secondSensitivity, 20, 80, 20, 100)
        if (isFirst) {
            SlideViewForFirst(
                modifier = Modifier.weight(1f),
                sensitivity1 = mFirstSenValue,
                sensitivity2 = mSecondSenValue,
                isSecondModeAuto,
                onFirstSensitivityMoveChange = onSensitivityMoveChange,
                onSensitivityUpChange = onSensitivityUpChange
            )
        } else {
            SlideViewForSecond(
                modifier = Modifier.weight(1f),
                sensitivity1 = mFirstSenValue,
                sensitivity2 = mSecondSenValue,
                isSecondModeAuto,
                onSecondSensitivityMoveChange = onSensitivityMoveChange,
                onSensitivityUpChange = onSensitivityUpChange
            )
        }
        // Receives the card's current type and the parent's click handler, which updates the local
        // type and then reports it.
        SensitivityChangeViewModeToggle(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(bottom = 6.dp),
            isFirst = isFirst,
            mode = chosenMode,
            onClick
        )

    }


}

/**
 * Slider for the first stage. Its range runs from 20 up to 20 below the second stage's value, and
 * it draws the second stage's position as an orange marker.
 */
@Composable
private fun SlideViewForFirst(
    modifier: Modifier,
    sensitivity1: Int,
    sensitivity2: Int,
    isSecondAuto: Boolean,
    onFirstSensitivityMoveChange: (Int) -> Unit,
    onSensitivityUpChange: (Int) -> Unit
) {
    // Upper limit for this slider. For example, a second value of 80 caps the first at 60.
    val autoMinSen = sensitivity2 - 20
    // Drawn knob value. It is reset whenever the card passes a new sensitivity1, which includes
    // the round trip through the parent's state during a drag.
    val deviceSensitivity = remember(sensitivity1) {
        mutableStateOf(sensitivity1)
    }

    // Measured inner width in pixels. It stays 0 until the first layout, and the clamping below
    // divides by it.
    val editViewWidth = remember { mutableStateOf(0) }
    val touchOffset = remember { mutableStateOf(0f) }
    val touchAction = remember { mutableStateOf(TouchState.INIT) }
    // Runs again only when the touch offset or the touch action changes. It recomputes the knob
    // value and fires the matching callback as part of composition. In the INIT state it keeps
    // sensitivity1 and calls nothing.
    val sensitivity = remember(touchOffset.value, touchAction.value) {
        var value = sensitivity1 / 100f
        val width = editViewWidth.value.toFloat()
        when (touchAction.value) {
            TouchState.INIT -> {

            }
            TouchState.DOWN -> {
                //计算sensitivity
                value = if (touchOffset.value < width * 0.2) {
                    0.2f
                } else if (touchOffset.value > width * autoMinSen / 100) {
                    autoMinSen / 100f
                } else {
                    touchOffset.value / width
                }
                // Truncates rather than rounds, so 0.375 becomes 37.
                deviceSensitivity.value = (value * 100).toInt()

                // Sent during press and drag so the parent can redraw live. It does not reach the
                // caller.
                onFirstSensitivityMoveChange(deviceSensitivity.value)
            }
            TouchState.UP, TouchState.CANCEL -> {
                //计算sensitivity
                value = if (touchOffset.value < width * 0.2) {
                    0.2f
                } else if (touchOffset.value > width * autoMinSen / 100) {
                    autoMinSen / 100f
                } else {
                    touchOffset.value / width
                }
                deviceSensitivity.value = (value * 100).toInt()

                onSensitivityUpChange(deviceSensitivity.value)
            }
        }
        mutableStateOf(value)
    }

    // padding comes before onSizeChanged and pointerInput, so the touch x, editViewWidth and the
    // draw size all share the padded inner area. Reordering these modifiers would shift the knob
    // away from the finger.
    Canvas(modifier = modifier
        .fillMaxSize()
        .padding(horizontal = 20.dp)
        .onSizeChanged {
            editViewWidth.value = it.width
        }
        .pointerInput(Unit) {
            // A press sets DOWN at once and a completed tap sets UP, so a single tap fires the
            // move callback and then the release callback.
            detectTapGestures(
                onPress = {
                    touchOffset.value = it.x
                    touchAction.value = TouchState.DOWN
                },
                onTap = { touchAction.value = TouchState.UP }
            )
        }
        .pointerInput(Unit) {
            // Every drag step rewrites the offset with DOWN. Ending the drag commits with UP, and
            // a cancelled drag commits the same way through CANCEL.
            detectHorizontalDragGestures(
                onDragEnd = { touchAction.value = TouchState.UP },
                onDragCancel = { touchAction.value = TouchState.CANCEL },
                onHorizontalDrag = { change, _ ->
                    touchOffset.value = change.position.x
                    touchAction.value = TouchState.DOWN
                }
            )
        }) {
        val textSize = 14.sp.toPx()
        val canvas = drawContext.canvas
        val paint = Paint().apply {
            color = Color.Black
            isAntiAlias = true
        }

        //先画底部绑条
        paint.color = MyColor.White10
        val width = size.width
        val height = size.height
        // Grey track 4dp thick, centred vertically and spanning the full width.
        canvas.drawRoundRect(
            0f,
            height / 2f - 2.dp.toPx(),
            width,
            height / 2f + 2.dp.toPx(),
            2.dp.toPx(),
            2.dp.toPx(),
            paint

        )

        paint.color = MyColor.Orange9500
        // In auto mode the second stage is drawn as a bar from its position to the right end. The
        // start is clamped to width minus 4dp, so a stub still shows when the second value is 100.
        if(isSecondAuto){
            val secondType = width * sensitivity2 / 100f
            val left = if(secondType + 4.dp.toPx() > width) {
                width - 4.dp.toPx()
            }else {
                secondType
            }
            canvas.drawRoundRect(
                left,
                (height / 2f - 2.dp.toPx()),
                width,
                (height / 2f + 2.dp.toPx()),
                2.dp.toPx(),
                2.dp.toPx(),
                paint
            )
        }else {
            // Without auto, the second stage is only a 2dp dot at its position.
            canvas.drawCircle(
                Offset(width * sensitivity2 / 100, height / 2f),
                2.dp.toPx(),
                paint
            )
        }

        paint.color = MyColor.Blue0792
        // Knob of this slider, 6dp, at its own value.
        canvas.drawCircle(
            Offset(width * deviceSensitivity.value / 100f, height / 2f),
            6.dp.toPx(),
            paint
        )

        val textPaint = android.graphics.Paint().apply {
            color = Color.White.toArgb()
            this.textSize = textSize
            this.isAntiAlias = true
        }
        val degreeTextValue = "${deviceSensitivity.value}%"
        // The label is centred horizontally on the knob. Android's fontMetrics.top is negative, so
        // the top+bottom offset places the baseline above the track centre, and the text sits over
        // the knob.
        canvas.nativeCanvas.drawText(
            degreeTextValue,
            width * deviceSensitivity.value / 100f - textPaint.measureText(degreeTextValue) / 2f,
            height / 2f + textPaint.fontMetrics.top + textPaint.fontMetrics.bottom,
            textPaint
        )

    }


}

/**
 * Slider for the second stage. Its range runs from 20 above the first stage's value up to 100, and
 * it draws the first stage's position as a blue dot.
 */
@Composable
private fun SlideViewForSecond(
    modifier: Modifier,
    sensitivity1: Int,
    sensitivity2: Int,
    isAuto: Boolean,
    onSecondSensitivityMoveChange: (Int) -> Unit,
    onSensitivityUpChange: (Int) -> Unit
) {
    // Lower limit for this slider. For example, a first value of 40 sets the minimum to 60.
    val autoMaxSen = sensitivity1 + 20
    val deviceSensitivity = remember(sensitivity2) {
        mutableStateOf(sensitivity2)
    }

    val editViewWidth = remember { mutableStateOf(0) }
    val touchOffset = remember { mutableStateOf(0f) }
    val touchAction = remember { mutableStateOf(TouchState.INIT) }
    // Same recompute-on-touch scheme as the first slider, with clamps that run the other way.
    val sensitivity = remember(touchOffset.value, touchAction.value) {
        var value = sensitivity2 / 100f
        val width = editViewWidth.value.toFloat()
        when (touchAction.value) {
            TouchState.INIT -> {

            }
            TouchState.DOWN -> {
                //计算sensitivity
                value = if (touchOffset.value < width * autoMaxSen / 100f) {
                    autoMaxSen / 100f
                } else if (touchOffset.value > width) {
                    1f
                } else {
                    touchOffset.value / width
                }
                deviceSensitivity.value = (value * 100).toInt()

                onSecondSensitivityMoveChange(deviceSensitivity.value)
            }
            TouchState.UP, TouchState.CANCEL -> {
                //计算sensitivity
                value = if (touchOffset.value < width * autoMaxSen / 100f) {
                    autoMaxSen / 100f
                } else if (touchOffset.value > width) {
                    1f
                } else {
                    touchOffset.value / width
                }
                deviceSensitivity.value = (value * 100).toInt()

                onSensitivityUpChange(deviceSensitivity.value)
            }
        }
        mutableStateOf(value)
    }



    Canvas(modifier = modifier
        .fillMaxSize()
        .padding(horizontal = 20.dp)
        .onSizeChanged {
            editViewWidth.value = it.width
        }
        .pointerInput(Unit) {
            detectTapGestures(
                onPress = {
                    touchOffset.value = it.x
                    touchAction.value = TouchState.DOWN
                },
                onTap = { touchAction.value = TouchState.UP }
            )
        }
        .pointerInput(Unit) {
            detectHorizontalDragGestures(
                onDragEnd = { touchAction.value = TouchState.UP },
                onDragCancel = { touchAction.value = TouchState.CANCEL },
                onHorizontalDrag = { change, _ ->
                    touchOffset.value = change.position.x
                    touchAction.value = TouchState.DOWN
                }
            )
        }) {
        val textSize = 14.sp.toPx()
        val canvas = drawContext.canvas
        val paint = Paint().apply {
            color = Color.Black
            isAntiAlias = true
        }

        //先画底部绑条
        paint.color = MyColor.White10
        val width = size.width
        val height = size.height
        canvas.drawRoundRect(
            0f,
            height / 2f - 2.dp.toPx(),
            width,
            height / 2f + 2.dp.toPx(),
            2.dp.toPx(),
            2.dp.toPx(),
            paint
        )

        paint.color = MyColor.Orange9500
        // In auto mode an orange bar runs from this slider's knob to the right end.
        if (isAuto) {
            canvas.drawRoundRect(
                width * deviceSensitivity.value / 100f,
                (height / 2f - 2.dp.toPx()),
                width,
                (height / 2f + 2.dp.toPx()),
                2.dp.toPx(),
                2.dp.toPx(),
                paint
            )
        }

        // This knob stays orange in both modes, because the paint colour is still the one set for
        // the bar.
        canvas.drawCircle(
            Offset(width * deviceSensitivity.value / 100f, height / 2f),
            6.dp.toPx(),
            paint
        )

        paint.color = MyColor.Blue0792
        // The first stage's position appears as a small blue dot.
        canvas.drawCircle(
            Offset(width * sensitivity1 / 100f, height / 2f),
            2.dp.toPx(),
            paint
        )

        val textPaint = android.graphics.Paint().apply {
            color = Color.White.toArgb()
            this.textSize = textSize
            this.isAntiAlias = true
        }
        val degreeTextValue = "${deviceSensitivity.value}%"
        // Label placed the same way as in the first slider: centred on the knob, with the baseline
        // above the track.
        canvas.nativeCanvas.drawText(
            degreeTextValue,
            width * deviceSensitivity.value / 100f - textPaint.measureText(degreeTextValue) / 2f,
            height / 2f + textPaint.fontMetrics.top + textPaint.fontMetrics.bottom,
            textPaint
        )

    }

}

/**
 * Draws the trigger-travel arc and marks both stage positions on it. Each marker's angle comes
 * from its percentage, so a larger value moves the marker toward the start of the arc.
 */
@Composable
private fun TriggerArcView(
    firstSensitivityPercent: Float,
    secondSensitivityPercent: Float,
    isAuto: Boolean
) {

    Canvas(modifier = Modifier.fillMaxSize()) {
        //启动圆弧
        val canvas = drawContext.canvas
        val paint = Paint().apply {
            color = Color(0x1AFFFFFF)
            strokeWidth = 5.dp.toPx()
            isAntiAlias = true
            strokeCap = StrokeCap.Round
            style = PaintingStyle.Stroke
        }
        // Grey track on a circle of radius 144dp centred at (13dp, 66dp). It starts at 55° and
        // sweeps 35° to 90°, and Android measures angles clockwise from the positive x axis.
        canvas.drawArc(
            13.dp.toPx() - 144.dp.toPx(),
            66.dp.toPx() - 144.dp.toPx(),
            13.dp.toPx() + 144.dp.toPx(),
            66.dp.toPx() + 144.dp.toPx(),
            90f - 35f,
            90f - 55f,
            false,
            paint

        )

        // Angle for the orange marker, taken from the second percentage. A value of 0.8 gives 62°.
        val firstSensitivityAngle = 90f - 35f * secondSensitivityPercent
        paint.style = PaintingStyle.Fill
        paint.color = MyColor.Blue0792
        // The first stage's marker angle. A value of 0.5 gives 72.5°, and the point on the circle
        // is the centre plus the cosine and sine times the radius.
        var radians = Math.toRadians((90f - 35f * firstSensitivityPercent).toDouble())
        val firstCircleOffset = Offset(
            (13.dp.toPx() + cos(radians) * 144.dp.toPx()).toFloat(),
            (66.dp.toPx() + sin(radians) * 144.dp.toPx()).toFloat()
        )
        canvas.drawCircle(firstCircleOffset, 2.5f.dp.toPx(), paint)

        paint.color = MyColor.Orange9500
        if (isAuto) {
            paint.style = PaintingStyle.Stroke
            // The auto arc sweeps from 55° for the remaining 35*(1-p) degrees. With p=0.8 it
            // covers 55° to 62°, ending where the orange dot would sit. A sweep of 0, reached at
            // p=1, is raised to 0.05°.
            val degree = (35 * (1f - secondSensitivityPercent)).let {
                if (it < 0.05f) 0.05f else it
            }
            canvas.drawArc(
                13.dp.toPx() - 144.dp.toPx(),
                66.dp.toPx() - 144.dp.toPx(),
                13.dp.toPx() + 144.dp.toPx(),
                66.dp.toPx() + 144.dp.toPx(),
                90f - 35f,
                degree,
                false,
                paint
            )
        } else {
            // Without auto, the second stage is a single orange dot at its angle.
            radians = Math.toRadians((firstSensitivityAngle).toDouble())
            canvas.drawCircle(
                Offset(
                    (13.dp.toPx() + cos(radians) * 144.dp.toPx()).toFloat(),
                    (66.dp.toPx() + sin(radians) * 144.dp.toPx()).toFloat()
                ),
                2.5f.dp.toPx(),
                paint
            )
        }

    }
}
