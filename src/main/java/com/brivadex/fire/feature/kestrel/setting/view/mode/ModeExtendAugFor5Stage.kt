/*
 * Draws a settings panel for a two-point trigger with five sensitivity steps: a curved preview on
 * the left and, on the right, one card per point with a drag slider and a mode toggle.
 * ModeExtendAugFor5Stage copies each incoming sensitivity and type into local state keyed on the
 * argument, so a new value from the caller replaces local edits. While a slider is dragged, its
 * level flows into that local state, which redraws TriggerArcView and moves the limit of the other
 * slider. The caller hears of a level only through the sensitivity callbacks, when the gesture
 * ends or is cancelled, while type taps are forwarded at once. Levels are integers divided by 5 to
 * place marks, so level 3 sits at 60% of the track and 21° up from the bottom of the arc.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import android.graphics.Paint as NativePaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.cos
import kotlin.math.sin

import com.brivadex.fire.R
import com.brivadex.fire.data.ble.bean.AUGResponse
import com.brivadex.fire.shared.view.TouchState
import com.brivadex.fire.theme.MyColor

/**
 * Lays out the title, then a 240dp rounded box holding the trigger background, the arc preview and
 * the two slider cards; title is a string resource id.
 */
@Composable
fun ModeExtendAugFor5Stage(
    title: Int,
    firstSensitivity: Int,
    secondSensitivity: Int,
    firstType: Int,
    secondType: Int,
    onFirstTypeChange: (Int) -> Unit,
    onSecondTypeChange: (Int) -> Unit,
    onFirstSensitivityChange: (Int) -> Unit,
    onSecondSensitivityChange: (Int) -> Unit
) {
    // The spacer is emitted into the caller's layout, ahead of the column, not inside it.
    Spacer(modifier = Modifier.height(20.dp))
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AugForV3TitleView(stringResource(id = title))
        val touchControlPoint = remember {
            mutableStateOf(Offset(0f, 0f))
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(240.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(id = R.color.search_transparent_bg))
                .padding(start = 20.dp, end = 15.dp)
                .pointerInput(Unit) {
                    detectTapGestures(
                        onPress = {
                            touchControlPoint.value = it
                        },
                        onTap = {}
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            // Fixed 80x172dp background pinned to the start edge; the arc canvas composed after it
            // fills the whole box and paints on top of it.
            AugForV3TriggerBg(
                modifier = Modifier
                    .width(80.dp)
                    .height(172.dp)
                    .align(Alignment.CenterStart)
            )
            // Keyed so the local state is reset whenever the incoming sensitivity changes
            val firstSensitivityState = remember(firstSensitivity) {
                mutableStateOf(firstSensitivity)
            }
            val secondSensitivityState = remember(secondSensitivity) {
                mutableStateOf(secondSensitivity)
            }
            // Fraction of the full range for the arc, recomputed whenever the local level changes:
            // level 2 gives 0.4.
            val firstSensitivityPercent =
                remember(firstSensitivityState.value) {
                    mutableStateOf(firstSensitivityState.value / 5.0f)
                }
            val secondSensitivityPercent =
                remember(secondSensitivityState.value) {
                    mutableStateOf(secondSensitivityState.value / 5.0f)
                }
            // Keyed on the incoming type, so a new firstType argument replaces the locally chosen
            // type.
            val firstTypeState = remember(firstType) {
                mutableStateOf(firstType)
            }
            val secondTypeState = remember(secondType) {
                mutableStateOf(secondType)
            }
            // isAuto follows the second point's type only; the first point is always drawn as a
            // dot.
            TriggerArcView(
                firstSensitivityPercent = firstSensitivityPercent.value,
                secondSensitivityPercent = secondSensitivityPercent.value,
                isAuto = secondTypeState.value == AUGResponse.AUTO_TYPE
            )
            // Cards are stacked at the end edge and spread over the full box height.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A move updates only local state, which redraws the arc and raises or lowers the
                // lower bound of the second slider; the release value goes straight to the caller.
                SensitivityChangeView(
                    isFirst = true,
                    chosenMode = firstTypeState.value,
                    isSecondModeAuto = secondTypeState.value == AUGResponse.AUTO_TYPE,
                    firstSensitivity = firstSensitivityState.value,
                    secondSensitivity = secondSensitivityState.value,
                    onSensitivityMoveChange = {
                        firstSensitivityState.value = it
                    },
                    onSensitivityUpChange = onFirstSensitivityChange,
                    onClick = {
                        firstTypeState.value = it
                        onFirstTypeChange(it)
                    }
                )
                // Mirror of the first card: its moves shift the upper bound of the first slider,
                // since that slider stops one step below this level.
                SensitivityChangeView(
                    isFirst = false,
                    chosenMode = secondTypeState.value,
                    isSecondModeAuto = secondTypeState.value == AUGResponse.AUTO_TYPE,
                    firstSensitivity = firstSensitivityState.value,
                    secondSensitivity = secondSensitivityState.value,
                    onSensitivityMoveChange = {
                        secondSensitivityState.value = it
                    },
                    onSensitivityUpChange = onSecondSensitivityChange,
                    onClick = {
                        secondTypeState.value = it
                        onSecondTypeChange(it)
                    }
                )
            }
        }
    }
}

/**
 * Draws a 35° arc of a circle centred at (13dp, 66dp) with radius 144dp, running from 55° to 90°,
 * plus a blue dot for the first point and an orange dot or arc segment for the second. Canvas
 * angles start at the positive x axis and grow clockwise because y points down, so 90° is the
 * bottom of the circle, at (13dp, 210dp).
 */
@Composable
private fun TriggerArcView(
    firstSensitivityPercent: Float,
    secondSensitivityPercent: Float,
    isAuto: Boolean
) {
    val bgArcStartAngle = 90.0f - 35.0f
    val maxSpan = 35.0f
    val offsetX = 13.dp
    val offsetY = 66.dp
    val radius = 144.dp
    Canvas(modifier = Modifier.fillMaxSize()) {
        drawIntoCanvas {

            val paint = Paint().apply {
                color = Color(0x1affffff)
                strokeWidth = 5.dp.toPx()
                isAntiAlias = true
                strokeCap = StrokeCap.Round
                style = PaintingStyle.Stroke
            }

            // Background track: the rectangle is the bounding square of the circle, so the stroke
            // is the 55° to 90° stretch of that circle.
            it.drawArc(
                left = offsetX.toPx() - radius.toPx(),
                top = offsetY.toPx() - radius.toPx(),
                right = offsetX.toPx() + radius.toPx(),
                bottom = offsetY.toPx() + radius.toPx(),
                startAngle = bgArcStartAngle,
                sweepAngle = maxSpan,
                useCenter = false,
                paint = paint
            )

            // Percent 1.0 lands at 55°, the start of the track, and 0 at 90°; higher sensitivity
            // moves the point up the arc.
            val secondTriggerEndAngle = 90f - maxSpan * secondSensitivityPercent

            paint.style = PaintingStyle.Fill
            paint.color = MyColor.blue0792
            // Same mapping for the first point: percent 0.4 gives 90 − 14 = 76°, converted to
            // radians for cos and sin.
            val firstTriggerPointAngle =
                Math.toRadians((90f - firstSensitivityPercent * maxSpan).toDouble())
            // Point on the arc at the given angle around (offsetX, offsetY)
            val firstTriggerStartOffset = Offset(
                (offsetX.toPx() + cos(firstTriggerPointAngle) * radius.toPx()).toFloat(),
                (offsetY.toPx() + sin(firstTriggerPointAngle) * radius.toPx()).toFloat()
            )
            // Dot of radius 2.5dp; the paint then turns orange for the second point in either
            // branch.
            it.drawCircle(firstTriggerStartOffset, 2.5f.dp.toPx(), paint)
            paint.color = MyColor.orange9500

            // In auto mode the second point is shown as a stroked segment from the 55° end to the
            // point's angle rather than as a dot.
            if (isAuto) {
                paint.style = PaintingStyle.Stroke
                // 计算自动端灵敏度的绘制尺寸
                var secondSensitivitySpanAngle = (1 - secondSensitivityPercent) * maxSpan
                // Sweep is (1 − p)·35, so p = 0.6 sweeps 14° and ends at 69°, the same angle the
                // dot would use; at p = 1 the sweep would be 0, and this floor keeps a tiny
                // non-zero sweep.
                if (secondSensitivitySpanAngle < 0.05f) {
                    secondSensitivitySpanAngle = 0.05f
                }
                it.drawArc(
                    left = offsetX.toPx() - radius.toPx(),
                    top = offsetY.toPx() - radius.toPx(),
                    right = offsetX.toPx() + radius.toPx(),
                    bottom = offsetY.toPx() + radius.toPx(),
                    startAngle = bgArcStartAngle,
                    sweepAngle = secondSensitivitySpanAngle,
                    useCenter = false,
                    paint = paint
                )

            } else {
                // Non-auto second point: a dot at secondTriggerEndAngle, on the same circle as the
                // track.
                val secondTriggerEndRadians = Math.toRadians(secondTriggerEndAngle.toDouble())
                val secondTriggerEndOffset = Offset(
                    (offsetX.toPx() + cos(secondTriggerEndRadians) * radius.toPx()).toFloat(),
                    (offsetY.toPx() + sin(secondTriggerEndRadians) * radius.toPx()).toFloat()
                )
                it.drawCircle(secondTriggerEndOffset, 2.5f.dp.toPx(), paint)
            }
        }
    }
}

/**
 * One 180x95dp card: a title row, the slider for the chosen point taking all remaining height, and
 * the type toggle along the bottom.
 */
@Composable
private fun SensitivityChangeView(
    isFirst: Boolean, chosenMode: Int, isSecondModeAuto: Boolean,
    firstSensitivity: Int, secondSensitivity: Int,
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
        SensitivityChangeViewTitle(Modifier.padding(start = 5.dp), isFirst)
        // The same callbacks go to whichever slider matches isFirst; both sliders get both levels
        // so each can bound itself by the other.
        if (isFirst) {
            SlideViewForFirst(
                Modifier.weight(1f),
                firstSensitivity,
                secondSensitivity,
                isSecondModeAuto,
                onFirstSensitivityMoveChange = onSensitivityMoveChange,
                onSensitivityUpChange = onSensitivityUpChange
            )
        } else {
            SlideViewForSecond(
                Modifier.weight(1f),
                firstSensitivity,
                secondSensitivity,
                isSecondModeAuto,
                onSecondSensitivityMoveChange = onSensitivityMoveChange,
                onSensitivityUpChange = onSensitivityUpChange
            )
        }
        SensitivityChangeViewModeToggle(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(bottom = 6.dp),
            isFirst,
            chosenMode,
            onClick = onClick
        )
    }
}

/**
 * Slider for the first point. A press sets the touch x and DOWN, drags add their deltas to that x,
 * a tap or drag end sets UP and a drag cancel sets CANCEL. Each change of offset or state re-runs
 * the clamp below, stores an integer level and reports it: DOWN through the move callback, UP and
 * CANCEL through the release callback.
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
    // 滑动的视角范围不能超过另一端点的灵敏度
    val maxSensitivityWidth = sensitivity2 - 1
    // 记录拖动后的灵敏度等级
    val firstSensitivityValue = remember(sensitivity1) {
        mutableStateOf(sensitivity1)
    }
    // Pixel width of the padded drawing area, written by onSizeChanged; touch x is measured in the
    // same area because pointerInput sits after the padding.
    val canvasWidth = remember {
        mutableStateOf(0)
    }
    val touchOffset = remember {
        mutableStateOf(0f)
    }
    val currentTouchStatus = remember {
        mutableStateOf(TouchState.INIT)

    }
    // Keyed on offset and state only, so the block runs during composition each time either
    // changes, and the callbacks fire from there. The percent is clamped to [0.2, (sensitivity2 −
    // 1)/5] and truncated to a level. With width 500 px and sensitivity2 = 4: x = 50 gives 0.2,
    // level 1; x = 260 gives 0.52, level 2; x = 330 passes 300 and gives 0.6, level 3.
    val firstSensitivityPercent = remember(touchOffset.value, currentTouchStatus.value) {
        // Before any touch (INIT) the result is just the current level over 5.
        var percent = sensitivity1 / 5.0f
        val canvasWidthAsFloat = canvasWidth.value.toFloat()
        when (currentTouchStatus.value) {
            TouchState.DOWN -> {
                percent = if (touchOffset.value < canvasWidthAsFloat * 0.2) {
                    0.2f
                } else if (touchOffset.value > canvasWidthAsFloat * maxSensitivityWidth / 5f) {
                    maxSensitivityWidth / 5f
                } else {
                    touchOffset.value / canvasWidthAsFloat
                }
                // toInt truncates, so the level only changes once the touch passes that level's
                // mark: 2.6 becomes 2.
                firstSensitivityValue.value = (5 * percent).toInt()
                onFirstSensitivityMoveChange(firstSensitivityValue.value)
            }
            TouchState.UP -> {
                percent = if (touchOffset.value < canvasWidthAsFloat * 0.2) {
                    0.2f
                } else if (touchOffset.value > canvasWidthAsFloat * maxSensitivityWidth / 5f) {
                    maxSensitivityWidth / 5f
                } else {
                    touchOffset.value / canvasWidthAsFloat
                }
                firstSensitivityValue.value = (5 * percent).toInt()
                onSensitivityUpChange(firstSensitivityValue.value)
            }
            // A cancelled drag still commits the level at the last offset, as a normal release
            // does.
            TouchState.CANCEL -> {
                percent = if (touchOffset.value < canvasWidthAsFloat * 0.2) {
                    0.2f
                } else if (touchOffset.value > canvasWidthAsFloat * maxSensitivityWidth / 5f) {
                    maxSensitivityWidth / 5f
                } else {
                    touchOffset.value / canvasWidthAsFloat
                }
                firstSensitivityValue.value = (5 * percent).toInt()
                onSensitivityUpChange(firstSensitivityValue.value)
            }
            else -> {}
        }
        mutableStateOf(percent)
    }
    // Modifier order matters: padding comes before onSizeChanged and pointerInput, so the measured
    // width, the touch x and the draw area all leave out the 20dp sides.
    Canvas(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
            .onSizeChanged {
                canvasWidth.value = it.width
            }
            .pointerInput(Unit) {
                // The tap detector supplies the press position and the UP for a plain tap.
                detectTapGestures(
                    onPress = {
                        touchOffset.value = it.x
                        currentTouchStatus.value = TouchState.DOWN
                    },
                    onTap = {
                        currentTouchStatus.value = TouchState.UP
                    }
                )
            }
            .pointerInput(Unit) {
                // Drag deltas are added to the x set by the press, so the offset follows the
                // finger without reading absolute positions.
                detectHorizontalDragGestures(
                    onDragEnd = {
                        currentTouchStatus.value = TouchState.UP
                    },
                    onDragCancel = {
                        currentTouchStatus.value = TouchState.CANCEL
                    },
                    onHorizontalDrag = { _, dragAmount ->
                        touchOffset.value = touchOffset.value + dragAmount
                        currentTouchStatus.value = TouchState.DOWN
                    }
                )
            }
    ) {
        val textSize = 14.sp.toPx()
        drawIntoCanvas {
            val paint = Paint().apply {
                color = Color.Black
                isAntiAlias = true
            }
            val canvasWidthAsFloat = size.width
            val canvasHeightAsFloat = size.height
            // Full-width 4dp track centred vertically.
            paint.color = MyColor.white10
            it.drawRoundRect(
                0f, canvasHeightAsFloat / 2f - 2.dp.toPx(),
                canvasWidthAsFloat, canvasHeightAsFloat / 2f + 2.dp.toPx(), 2.dp.toPx(),
                2.dp.toPx(),
                paint
            )

            paint.color = MyColor.orange9500
            // The other point's level is drawn in orange: as a bar to the right end in auto mode,
            // otherwise as a 2dp dot.
            if (isSecondAuto) {
                var start = canvasWidthAsFloat * sensitivity2 / 5f
                // At sensitivity2 = 5 the start would equal the width and leave no bar, so it is
                // pulled back to keep 4dp of it.
                if (start + 4.dp.toPx() > canvasWidthAsFloat) {
                    start = canvasWidthAsFloat - 4.dp.toPx()
                }
                it.drawRoundRect(
                    start, canvasHeightAsFloat / 2f - 2.dp.toPx(),
                    canvasWidthAsFloat, canvasHeightAsFloat / 2f + 2.dp.toPx(), 2.dp.toPx(),
                    2.dp.toPx(),
                    paint
                )
            } else {
                it.drawCircle(
                    Offset(canvasWidthAsFloat * sensitivity2 / 5f, canvasHeightAsFloat / 2f),
                    2.dp.toPx(), paint
                )
            }

            // The knob is placed from the integer level, not the raw touch, so it snaps: level 3
            // on a 500 px track sits at x = 300.
            paint.color = MyColor.blue0792
            it.drawCircle(
                Offset(canvasWidthAsFloat * firstSensitivityValue.value / 5f, canvasHeightAsFloat / 2f),
                6.dp.toPx(), paint
            )

            val paint2 = NativePaint().apply {
                color = android.graphics.Color.WHITE
                this.textSize = textSize
                isAntiAlias = true
            }
            // The label is centred on the knob by subtracting half the measured text width; the
            // baseline is the track centre shifted by fontMetrics.top + bottom, where top is
            // negative.
            it.nativeCanvas.drawText(
                firstSensitivityValue.value.toString(),
                canvasWidthAsFloat * firstSensitivityValue.value / 5f -
                        paint2.measureText(firstSensitivityValue.value.toString()) / 2f,
                canvasHeightAsFloat / 2f + paint2.fontMetrics.top + paint2.fontMetrics.bottom,
                paint2
            )
        }
    }
}

/**
 * Slider for the second point, with the same gesture handling and state flow as SlideViewForFirst
 * but bounded from below by the first point.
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
    // 滑动的视角范围不能超过另一端点的灵敏度
    val minSensitivityWidth = sensitivity1 + 1
    // 记录拖动后的灵敏度等级
    val secondSensitivityValue = remember(sensitivity2) {
        mutableStateOf(sensitivity2)
    }
    val canvasWidth = remember {
        mutableStateOf(0)
    }
    val touchOffset = remember {
        mutableStateOf(0f)
    }
    val currentTouchStatus = remember {
        mutableStateOf(TouchState.INIT)

    }
    // Clamps to [(sensitivity1 + 1)/5, 1.0]. With width 500 px and sensitivity1 = 2: x = 200 is
    // below 300 and gives 0.6, level 3; x = 480 gives 0.96, which truncates to 4; level 5 needs x
    // at or past the right edge.
    val secondSensitivityPercent = remember(touchOffset.value, currentTouchStatus.value) {
        var percent = sensitivity2 / 5.0f
        val canvasWidthAsFloat = canvasWidth.value.toFloat()
        when (currentTouchStatus.value) {
            TouchState.DOWN -> {
                percent = if (touchOffset.value < canvasWidthAsFloat * minSensitivityWidth / 5f) {
                    minSensitivityWidth / 5f
                } else if (touchOffset.value > canvasWidthAsFloat) {
                    1.0f
                } else {
                    touchOffset.value / canvasWidthAsFloat
                }
                secondSensitivityValue.value = (5 * percent).toInt()
                onSecondSensitivityMoveChange(secondSensitivityValue.value)
            }
            TouchState.UP -> {
                percent = if (touchOffset.value < canvasWidthAsFloat * minSensitivityWidth / 5f) {
                    minSensitivityWidth / 5f
                } else if (touchOffset.value > canvasWidthAsFloat) {
                    1.0f
                } else {
                    touchOffset.value / canvasWidthAsFloat
                }
                secondSensitivityValue.value = (5 * percent).toInt()
                onSensitivityUpChange(secondSensitivityValue.value)
            }
            TouchState.CANCEL -> {
                percent = if (touchOffset.value < canvasWidthAsFloat * minSensitivityWidth / 5f) {
                    minSensitivityWidth / 5f
                } else if (touchOffset.value > canvasWidthAsFloat) {
                    1.0f
                } else {
                    touchOffset.value / canvasWidthAsFloat
                }
                secondSensitivityValue.value = (5 * percent).toInt()
                onSensitivityUpChange(secondSensitivityValue.value)
            }
            else -> {}
        }
        mutableStateOf(percent)
    }
    // Same layout rules as the first slider: width, touch x and drawing all refer to the padded
    // area.
    Canvas(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
            .onSizeChanged {
                canvasWidth.value = it.width
            }
            .pointerInput(Unit) {
                detectTapGestures(
                    onPress = {
                        touchOffset.value = it.x
                        currentTouchStatus.value = TouchState.DOWN
                    },
                    onTap = {
                        currentTouchStatus.value = TouchState.UP
                    }
                )
            }
            .pointerInput(Unit) {
                detectHorizontalDragGestures(
                    onDragEnd = {
                        currentTouchStatus.value = TouchState.UP
                    },
                    onDragCancel = {
                        currentTouchStatus.value = TouchState.CANCEL
                    },
                    onHorizontalDrag = { _, dragAmount ->
                        touchOffset.value = touchOffset.value + dragAmount
                        currentTouchStatus.value = TouchState.DOWN
                    }
                )
            }
    ) {
        val textSize = 14.sp.toPx()
        drawIntoCanvas {
            val paint = Paint().apply {
                color = Color.Black
                isAntiAlias = true
            }
            val canvasWidthAsFloat = size.width
            val canvasHeightAsFloat = size.height
            paint.color = MyColor.white10
            it.drawRoundRect(
                0f, canvasHeightAsFloat / 2f - 2.dp.toPx(),
                canvasWidthAsFloat, canvasHeightAsFloat / 2f + 2.dp.toPx(), 2.dp.toPx(),
                2.dp.toPx(),
                paint
            )
            paint.color = MyColor.orange9500
            // Auto mode: orange bar from this point's level to the right end; there is no minimum
            // length here, so at level 5 its width is zero.
            if (isAuto) {
                it.drawRoundRect(
                    canvasWidthAsFloat * secondSensitivityValue.value / 5f,
                    canvasHeightAsFloat / 2f - 2.dp.toPx(),
                    canvasWidthAsFloat, canvasHeightAsFloat / 2f + 2.dp.toPx(), 2.dp.toPx(),
                    2.dp.toPx(),
                    paint
                )
            }

            // This slider's own knob is orange, 6dp.
            it.drawCircle(
                Offset(canvasWidthAsFloat * secondSensitivityValue.value / 5f, canvasHeightAsFloat / 2f),
                6.dp.toPx(), paint
            )

            // The blue 2dp dot marks the first point's level, the lower limit of this slider.
            paint.color = MyColor.blue0792
            it.drawCircle(
                Offset(canvasWidthAsFloat * sensitivity1 / 5f,  canvasHeightAsFloat / 2f),
                2.dp.toPx(), paint
            )

            val paint2 = NativePaint().apply {
                color = android.graphics.Color.WHITE
                this.textSize = textSize
                isAntiAlias = true
            }
            // The label is drawn as on the first slider, centred on the orange knob.
            it.nativeCanvas.drawText(
                secondSensitivityValue.value.toString(),
                canvasWidthAsFloat * secondSensitivityValue.value / 5f -
                        paint2.measureText(secondSensitivityValue.value.toString()) / 2f,
                canvasHeightAsFloat / 2f + paint2.fontMetrics.top + paint2.fontMetrics.bottom,
                paint2
            )
        }
    }
}
