/*
 * Builds a rainbow-effect settings panel in Compose with three parts: a preview strip tinted with
 * the current animation color, a slider with four time stops, and a grid chart of per-column
 * colors and times. DynamicRainBowSettingView holds an animation index. DynamicSettingTimerView
 * writes that index through onAnimIndexChange, and the preview strip reads it to pick a color from
 * dynamicRainbowColorMap. The slider stores its selector position as a pixel offset from the
 * slider canvas's left edge. setTimeIndex turns a time index into that offset once the canvas
 * width is known, and a touch release turns the offset back into an index reported through
 * onRainbowTimeChange. DynamicSettingDetailView stands apart: it is driven by two StateFlows of
 * lists and reports taps on its horizontal grid lines.
 */
package com.brivadex.fire.feature.stricker.view

import android.graphics.Rect
import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColor0
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColors
import com.brivadex.fire.shared.view.DpToPx
import com.brivadex.fire.shared.view.PxToDp
import com.brivadex.fire.shared.view.SpToPx
import com.brivadex.fire.shared.view.TouchState
import com.brivadex.fire.shared.view.measureTextWidth
import com.brivadex.fire.theme.MyColor
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Stacks the preview row, the time slider and the color detail list in a column. The only state
 * shared between them is animIndex, which the slider's animation writes and the preview strip
 * reads. showDialog is passed straight to RainBowSettingDetailView.
 */
@Composable
fun DynamicRainBowSettingView(
    dynamicRainbowColorViewVisible: Boolean,
    dynamicRainbowColorMap: SnapshotStateMap<Int, Color>,
    dynamicRainbowColorMapRecompose: Boolean,
    dynamicRainbowColorTime: Int,
    onRainbowTimeChange: ((index: Int) -> Unit),
    showDialog: (Int, Offset) -> Unit
) {
    Box() {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp),
            Arrangement.Center,
            Alignment.Start
        ) {
            // Key into dynamicRainbowColorMap for the color shown in the preview strip; it starts
            // at 0 and changes only through the timer view's onAnimIndexChange callback.
            val animIndex = remember {
                mutableStateOf(0)
            }

            // Both widths are set to the same measured value; rainbowWidth is what sizes the
            // preview strip, so it stays 0 wide until the first measurement.
            val boxWidth = remember {
                mutableStateOf(0)
            }
            val rainbowWidth = remember {
                mutableStateOf(0)
            }

            // Pixel insets handed to the custom view, converted once per composition from 25dp and
            // 5dp.
            val androidViewPaddingStartPx = DpToPx(25.dp)
            val androidViewPaddingEndPx = DpToPx(5.dp)



            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // onSizeChanged comes after padding in the chain, so it reports the width inside
                // the 50dp start and 20dp end padding, and the strip is sized to that inner width.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 50.dp, end = 20.dp)
                        .height(100.dp)
                        .onSizeChanged {
                            boxWidth.value = it.width
                            rainbowWidth.value = boxWidth.value

                        }
                ) {
                    // The strip is 30dp tall and centered vertically in the 100dp box; its width
                    // is the measured pixel width converted back to dp.
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .width(PxToDp(px = rainbowWidth.value.toFloat()))
                            .height(30.dp)
                    ) {
                        // update runs again whenever state it reads changes, here animIndex and
                        // entries of the snapshot map, so each animation step recolors the view.
                        // If the map has no entry for the current index, the color, insets and
                        // invalidate are all skipped and the view keeps its last color.
                        AndroidView(
                            modifier = Modifier
                                .fillMaxSize(),
                            factory = { context ->
                                TriangleViewSingle(context)
                            }, update = { view ->
                                view.setWillNotDraw(false)
                                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                                dynamicRainbowColorMap[animIndex.value]?.let { color ->
                                    view.setColor(color.toArgb())
                                    // Insets are re-applied on every update that finds a color,
                                    // before invalidate requests a redraw with the new values.
                                    view.marginStart = androidViewPaddingStartPx
                                    view.marginEnd = androidViewPaddingEndPx
                                    view.invalidate()
                                }

                            }
                        )
                    }

                }

                // Device image
                Image(
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .width(102.dp)
                        .height(44.dp)
                        .align(alignment = Alignment.CenterStart),
                    painter = painterResource(R.drawable.stricker_setting_device_img),
                    contentDescription = null
                )

            }
            // Time point selection
            DynamicSettingTimerView(
                dynamicRainbowColorViewVisible,
                dynamicRainbowColorMap,
                dynamicRainbowColorMapRecompose,
                dynamicRainbowColorTime,
                onRainbowTimeChange
            ) {
                // Each index the slider's animation reports is stored here, which drives the
                // AndroidView update above.
                animIndex.value = it
            }
            // Color change details
            RainBowSettingDetailView(dynamicRainbowColorMap, onClickChange = showDialog)
        }
    }
}

/**
 * Draws a horizontal slider whose selector snaps to four stops at 1/4, 2/4, 3/4 and 4/4 of the
 * canvas width, labelled 0.5 s to 2.0 s, with a 0.0 s label at the start. Touch input only writes
 * dragOffsetPx and touchState. A remember block keyed on those values moves the selector and, on
 * release or cancel, snaps it and reports the new index. A colored fill bar follows the selector,
 * and an animation coroutine restarts whenever touch state, visibility, the map or the initial
 * index changes.
 */
@Composable
fun DynamicSettingTimerView(
    dynamicRainbowColorViewVisible: Boolean,
    dynamicRainbowColorMap: SnapshotStateMap<Int, Color>,
    dynamicRainbowColorMapRecompose: Boolean,
    initTimeIndex: Int,
    onRainbowTimeChange: ((index: Int) -> Unit),
    onAnimIndexChange: ((index: Int) -> Unit)
) {
    // Time index the selector should sit at. It is written by the snap logic and by the
    // initTimeIndex effect, and read by setTimeIndex whenever the canvas is resized.
    var deviceTimeIndex = remember {
        mutableStateOf<Int>(initTimeIndex)
    }


    // Slider canvas size
    val canvasSize = remember {
        mutableStateOf(IntSize(0, 0))
    }

    // Width of the whole touch row, used only for the lower clamp while dragging; every other
    // clamp and the snap math use canvasSize.
    val touchBoxSize = remember {
        mutableStateOf(IntSize(0, 0))
    }

    // Selector image width, shown as 20dp
    val selectImgWidthPx = DpToPx(20.dp)

    // Selector's left offset in pixels from the canvas start; the image adds 20dp of padding so
    // this offset lines up with the canvas's left edge.
    val selectImgPaddingStartPx = remember {
        mutableStateOf(0f)
    }

    // Copy of selectImgPaddingStartPx, kept in sync by a LaunchedEffect; the fill bar is drawn up
    // to this value plus half the selector width, which is the selector's center.
    val selectRectPaddingStartPx = remember {
        mutableStateOf(0f)
    }

    // Finger position
    val dragOffsetPx = remember {
        mutableStateOf(0f)
    }


    // touchState
    val touchState = remember {
        mutableStateOf(TouchState.INIT)
    }

    // Move the selector to the touch position; on release snap it to the nearest time point
    val timeIndex = remember(initTimeIndex, touchState.value, dragOffsetPx.value) {
        // DOWN moves the selector with the finger and keeps the current index; UP and CANCEL snap
        // and report; INIT only mirrors initTimeIndex.
        val index = when (touchState.value) {
            TouchState.DOWN -> {
                val halfSelectImgWidthPx = selectImgWidthPx / 2f
                // Lower clamp: fingers left of the first stop put the selector on stop 1. Upper
                // clamp: fingers right of the canvas put the selector centered on the canvas end.
                // Anything in between centers the selector under the finger.
                if (dragOffsetPx.value < touchBoxSize.value.width / 4f - halfSelectImgWidthPx) {
                    selectImgPaddingStartPx.value = canvasSize.value.width / 4f - halfSelectImgWidthPx
                } else if (dragOffsetPx.value > canvasSize.value.width) {
                    selectImgPaddingStartPx.value = canvasSize.value.width - halfSelectImgWidthPx
                } else {
                    selectImgPaddingStartPx.value = dragOffsetPx.value - halfSelectImgWidthPx
                }
                initTimeIndex
            }

            TouchState.UP, TouchState.CANCEL -> {
                val halfSelectImgWidthPx = selectImgWidthPx / 2f
                if (dragOffsetPx.value < touchBoxSize.value.width / 4f - halfSelectImgWidthPx) {
                    selectImgPaddingStartPx.value = canvasSize.value.width / 4f - halfSelectImgWidthPx
                } else if (dragOffsetPx.value > canvasSize.value.width) {
                    selectImgPaddingStartPx.value = canvasSize.value.width - halfSelectImgWidthPx
                } else {
                    selectImgPaddingStartPx.value = dragOffsetPx.value - halfSelectImgWidthPx
                }
                // percent is the selector center as a fraction of canvas width. The thresholds
                // 0.375, 0.625 and 0.875 are midpoints between the stops at 0.25, 0.5, 0.75 and
                // 1.0. Example: width 800 with the center at 420 gives 0.525, which is stop 2, so
                // the offset becomes 400 minus half the selector width.
                val percent =
                    ((selectImgPaddingStartPx.value + halfSelectImgWidthPx) / canvasSize.value.width).toDouble()
                // Anything at or below 0.375 snaps to stop 1, because the lower clamp never lets
                // the selector sit before the first stop.
                val selectedIndex = if (percent <= 0.375) {
                    selectImgPaddingStartPx.value = canvasSize.value.width / 4f - halfSelectImgWidthPx
                    1
                } else if (percent > 0.375 && percent <= 0.625) {
                    selectImgPaddingStartPx.value =
                        (canvasSize.value.width * 2) / 4f - halfSelectImgWidthPx
                    2
                } else if (percent > 0.625 && percent <= 0.875) {
                    selectImgPaddingStartPx.value =
                        (canvasSize.value.width * 3) / 4f - halfSelectImgWidthPx
                    3
                } else {
                    selectImgPaddingStartPx.value =
                        (canvasSize.value.width * 4) / 4f - halfSelectImgWidthPx
                    4
                }
                // Reports the snapped index to the caller each time this branch runs, even when
                // the index has not changed.
                onRainbowTimeChange.invoke(selectedIndex)
                selectedIndex
            }

            else -> initTimeIndex
        }
        // deviceTimeIndex is updated in every branch, so a later canvas resize puts the selector
        // back on this index.
        deviceTimeIndex.value = index
        mutableStateOf(index)
    }

    // When the caller supplies a new initial index, the selector is moved to it. If the canvas has
    // not been measured yet, setTimeIndex returns early and the onSizeChanged call below positions
    // the selector instead.
    LaunchedEffect(initTimeIndex) {
        deviceTimeIndex.value = initTimeIndex
        setTimeIndex(
            selectImgWidthPx,
            canvasSize,
            deviceTimeIndex,
            selectImgPaddingStartPx
        )
    }

    // Drag start
    val dragStart = { offset: Offset ->
        dragOffsetPx.value = offset.x
    }
    // Drag move
    val dragMove = { change: PointerInputChange, v: Offset ->
        dragOffsetPx.value += v.x
    }
    // Drag end
    val dragEnd = {
        touchState.value = TouchState.UP
    }
    // Drag cancelled
    val dragCancel = {
        touchState.value = TouchState.CANCEL
    }

    // Press
    val tapPress: suspend PressGestureScope.(Offset) -> Unit = { offset: Offset ->
        dragOffsetPx.value = offset.x
        touchState.value = TouchState.DOWN
    }
    // Tap released
    val tapTap = { offset: Offset ->
        touchState.value = TouchState.UP
    }

    // Two separate pointerInput modifiers let drag and tap detection run side by side on the same
    // Column. Both are keyed on Unit and read state through MutableState objects, so their
    // captured lambdas stay valid across recompositions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                detectDragGestures(dragStart, dragEnd, dragCancel, dragMove)
            }
            .pointerInput(Unit) {
                detectTapGestures(onPress = tapPress, onTap = tapTap)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Time label
        Text(
            modifier = Modifier.padding(start = 23.dp),
            text = stringResource(R.string.time),
            color = Color(0xFFFFFFFF),
            fontSize = 14.sp
        )

        // Animation index local to the slider: the animation writes it, and the fill bar reads it
        // for its color.
        val animIndex = remember {
            mutableStateOf(0)
        }

        // Animate the rainbow colors while the view is visible
        LaunchedEffect(
            dynamicRainbowColorMapRecompose,
            dynamicRainbowColorViewVisible,
            dynamicRainbowColorMap,
            initTimeIndex,
            touchState.value
        ) {
            // The animation runs only while the panel is visible. A change to any key cancels the
            // running coroutine and starts a new one, so a new touch state or initial index
            // restarts the animation.
            if (dynamicRainbowColorViewVisible) {
                // The animation receives the slider's touch state, selector offsets, selector
                // width and canvas size along with the index holder, and forwards each index to
                // the parent through onAnimIndexChange.
                coroutineScope {

                    animateRainbowTime(
                        dynamicRainbowColorMap,
                        touchState = touchState,
                        initTimeIndex,
                        animIndex = animIndex,
                        animIndexValue = { index ->
                            onAnimIndexChange.invoke(index)
                        },
                        selectImgPaddingStartPx,
                        selectRectPaddingStartPx,
                        selectImgWidthPx,
                        canvasSize
                    )
                }
            }
        }

        // Keeps the fill bar's end in step with the selector after every move or snap.
        LaunchedEffect(
            selectImgPaddingStartPx.value
        ) {
            selectRectPaddingStartPx.value = selectImgPaddingStartPx.value
        }

        // The selector image and the slider canvas share the 20dp start inset, so selector offsets
        // measured from the canvas start place the image correctly.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged {
                    touchBoxSize.value = it
                }
        ) {
            // Time selector
            Image(
                modifier = Modifier
                    .padding(start = 20.dp + PxToDp(px = selectImgPaddingStartPx.value))
                    .width(20.dp)
                    .height(52.dp)
                    .align(Alignment.TopStart),
                painter = painterResource(id = R.drawable.rainbow_lengh_selector),
                contentDescription = "",
                contentScale = ContentScale.FillBounds
            )
            // Slider bar
            Canvas(
                modifier = Modifier
                    .padding(start = 20.dp, end = 40.dp)
                    .height(8.dp)
                    .fillMaxWidth()
                    .onSizeChanged {
                        // Size changed
                        canvasSize.value = it

                        // Repositions the selector for the new width, so a relayout keeps the
                        // selector on its stop instead of a stale pixel offset.
                        setTimeIndex(
                            selectImgWidthPx,
                            canvasSize,
                            deviceTimeIndex,
                            selectImgPaddingStartPx
                        )

                    }
                    .align(alignment = Alignment.CenterStart)
            ) {
                // Draws a pill-shaped black track with corner radius half the height, then a pill
                // in the animation color from 0 to the selector center.
                val canvas = drawContext.canvas
                // Black background bar
                val selectBgRectPaint = Paint().apply {
                    color = Color.Black
                    strokeWidth = 2.dp.toPx()
                    isAntiAlias = true
                    strokeCap = StrokeCap.Round
                    style = PaintingStyle.Fill

                }
                canvas.drawRoundRect(
                    0f, 0f, canvasSize.value.width.toFloat(),
                    canvasSize.value.height.toFloat(),
                    canvasSize.value.height / 2f,
                    canvasSize.value.height / 2f,
                    selectBgRectPaint
                )

                // Selected range bar in the current animation color
                val selectRectPaint = Paint().apply {
                    // Falls back to StrickerBasicColor0 when the map has no color for the current
                    // animation index.
                    color = StrickerBasicColor0
                    dynamicRainbowColorMap[animIndex.value]?.let {
                        color = it
                    }
                    strokeWidth = 2.dp.toPx()
                    isAntiAlias = true
                    strokeCap = StrokeCap.Round
                    style = PaintingStyle.Fill

                }

                // Example: width 800, stop 2, selector 60px: the offset is 370, so the bar ends at
                // 400, which is the stop.
                canvas.drawRoundRect(
                    0f, 0f, (selectRectPaddingStartPx.value + selectImgWidthPx / 2),
                    canvasSize.value.height.toFloat(),
                    canvasSize.value.height / 2f,
                    canvasSize.value.height / 2f,
                    selectRectPaint
                )
            }
        }


        // Five labels for the start and the four stops; label i is placed at i quarters of the
        // canvas width.
        val strList = listOf<String>(
            "0.0 s", "0.5 s", "1.0 s", "1.5 s", "2.0 s"
        )
        // Shift the labels left by half a label width so they center on the time points
        val leftPadding =
            20.dp - PxToDp(px = measureTextWidth(strList[0], SpToPx(13.sp))) / 2f
        // The start padding is clamped at 0dp because Compose padding rejects negative values,
        // which a label wider than 40dp would produce.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = leftPadding.coerceAtLeast(0.dp))
        ) {
            // The Texts overlap inside one Box and are spaced only by their own start padding, so
            // every label is offset from the same left edge.
            for (index in 0 until 5) {
                Text(
                    modifier = Modifier.padding(start = PxToDp(px = ((index * canvasSize.value.width) / 4f))),
                    text = strList[index],
                    color = MyColor.colorA0A0A6,
                    fontSize = 13.sp
                )
            }

        }

    }

}

/**
 * Converts a stored time index into the selector's left offset so that the selector is centered on
 * stop k at k quarters of the canvas width. Any index outside 1 to 4 puts the offset at 0.
 * Example: width 800 with a 60px selector and index 3 gives 600 - 30 = 570.
 */
private fun setTimeIndex(
    selectImgWidthPx: Float,
    canvasSize: MutableState<IntSize>,
    deviceTimeIndex: MutableState<Int>,
    selectImgPaddingStartPx: MutableState<Float>,
) {
    // A zero width means the canvas has not been laid out yet; the function is called again from
    // onSizeChanged once a width exists.
    if (canvasSize.value.width == 0) {
        return
    }
    val canvasWidth = canvasSize.value.width
    val selectImgPaddingStart = when (deviceTimeIndex.value) {
        1 -> {
            (canvasWidth / 4f) - selectImgWidthPx / 2
        }

        2 -> {
            ((canvasWidth * 2) / 4f) - selectImgWidthPx / 2
        }

        3 -> {
            ((canvasWidth * 3) / 4f) - selectImgWidthPx / 2
        }

        4 -> {
            ((canvasWidth * 4) / 4f) - selectImgWidthPx / 2
        }

        else -> {
            (0f)
        }
    }

    selectImgPaddingStartPx.value = selectImgPaddingStart

}


/**
 * Draws the time chart: a y-axis label column and a grid with eight vertical color bars. Bar x
 * takes its color from rainbowColor[x] and its height from rainbowColorTimes[x]. Both lists must
 * have at least eight entries, because indices 0 to 7 are read directly. A tap near one of the
 * four horizontal lines reports that line's index and the matching basic color.
 */
@Composable
fun DynamicSettingDetailView(
    rainbowColorFlow: StateFlow<List<Int>>,
    rainbowColorTimesFlow: StateFlow<List<Int>>,
    onClickChange: (clickIndex: Int, color: Int) -> Unit
) {
    // collectAsState recomposes this view whenever either flow emits a new list.
    val rainbowColor by rainbowColorFlow.collectAsState()
    val rainbowColorTimes by rainbowColorTimesFlow.collectAsState()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .padding(top = 14.dp)
                .fillMaxWidth()
        ) {
            // Y axis titles
            val YAxisTitleContentSize = remember {
                mutableStateOf(IntSize(0, 0))
            }
            // Top and bottom padding of the y axis
            val yAxisTopY = DpToPx(15.dp)
            // The labels span the canvas height inset by 15dp at the top and the bottom. Example:
            // 618px tall with 15dp at 45px gives lines at 45, 221, 397 and 573.
            val yAxisBottomY = (YAxisTitleContentSize.value.height) - DpToPx(15.dp)
            val yAxisHeight = (yAxisBottomY - yAxisTopY)
            // Labels run from the top down, so index 0 is the highest value.
            val YAxisTitle = mapOf(
                0 to "2.0",
                1 to "1.5",
                2 to "1.0",
                3 to "0.5",
            )
            // The labels are drawn with the framework Paint on the native canvas, because the
            // Compose Paint used elsewhere has no text API.
            Canvas(
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .width(22.dp)
                    .height(206.dp)
                    .onSizeChanged {
                        YAxisTitleContentSize.value = it
                    }
            ) {
                // Axis label font size
                val titleFontSize = 14.sp.toPx()
                // Dashed grid line
                val dashedLinePaint = Paint().apply {
                    color = MyColor.color47
                    strokeWidth = 1.dp.toPx()
                    isAntiAlias = true
                    strokeCap = StrokeCap.Round
                    style = PaintingStyle.Fill
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                }

                val YAxisTitlePaint = android.graphics.Paint().apply {
                    color = android.graphics.Color.WHITE
                    textSize = titleFontSize
                    isAntiAlias = true
                }
                // drawText takes a baseline y, so "t/s" sits with its baseline on the canvas top
                // edge.
                drawContext.canvas.nativeCanvas.drawText(
                    "t/s",
                    0f,
                    0f, YAxisTitlePaint
                )

                // Each label's baseline is pushed down by half its measured text height so the
                // text centers on its grid line.
                for (i in 0 until 4) {
                    // Measure the text to get its height
                    val bound = Rect()
                    YAxisTitlePaint.getTextBounds(
                        YAxisTitle[i]!!,
                        0,
                        YAxisTitle[i]!!.length,
                        bound
                    )
                    val centerY = i * (yAxisHeight / 3f)
                    val titleCenterY = centerY + yAxisTopY + bound.height() / 2f
                    drawContext.canvas.nativeCanvas.drawText(
                        YAxisTitle[i]!!,
                        0f,
                        titleCenterY, YAxisTitlePaint
                    )
                }
            }


            // Measured size of the inner frame's content. It drives the grid geometry, the bar
            // column spacing and the tap hit bands.
            val boxContentSize = remember {
                mutableStateOf(IntSize(0, 0))
            }
            // Y range of the grid inside the inner frame, used for drawing and tap hit testing
            val itemYAxisTopY = DpToPx(15.dp)
            // Stroke width of the color bars
            val lineWidth = DpToPx(16.dp)
            // These are vars because onSizeChanged reassigns them as well as composition deriving
            // them. The tap handler reads them through its closure, so the assignment gives it
            // measured values as soon as layout reports a size.
            var itemYAxisBottomY = (boxContentSize.value.height) - itemYAxisTopY
            var itemYAxisHeight = (itemYAxisBottomY - itemYAxisTopY)
            // Outer frame
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(230.dp)
                    .padding(horizontal = 22.dp)
                    .background(Color.Black, RoundedCornerShape(24.dp))
            ) {
                // Inner frame
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(7.dp)
                        .background(
                            MyColor.white10,
                            RoundedCornerShape(24.dp)
                        )
                        .padding(5.dp)
                        .onSizeChanged {
                            boxContentSize.value = it
                            itemYAxisBottomY = it.height - itemYAxisTopY
                            itemYAxisHeight = itemYAxisBottomY - itemYAxisTopY
                        }
                ) {

                    // Tap hit test: only taps between the top and bottom grid lines count, and
                    // each line has a band of plus or minus one sixteenth of the content height.
                    // Example: content height 600 gives lines at 45, 215, 385 and 555 with bands
                    // of plus or minus 37.5, so a tap at y 230 selects index 1. The reported color
                    // is StrickerBasicColors at the line index, not a color from rainbowColor.
                    Canvas(
                        Modifier
                            .fillMaxSize()
                            .pointerInput(Unit) {
                                // Tap handling
                                detectTapGestures(
                                    onTap = {
                                        val yPosition = it.y
                                        if (yPosition >= itemYAxisTopY && yPosition <= itemYAxisTopY + itemYAxisHeight) {
                                            for (index in 0 until 4) {
                                                val topPadding = index * (itemYAxisHeight / 3f)
                                                // Half height of the hit area around each grid line
                                                val hotRectPadding = boxContentSize.value.height / 16f
                                                val top =
                                                    (itemYAxisTopY + topPadding) - hotRectPadding
                                                val bottom =
                                                    (itemYAxisTopY + topPadding) + hotRectPadding
                                                if (yPosition >= top && yPosition <= bottom) {
                                                    onClickChange.invoke(
                                                        index,
                                                        StrickerBasicColors[index].toArgb()
                                                    )
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                    ) {
                        // Dashed grid line
                        val dashedLinePaint = Paint().apply {
                            color = MyColor.color47
                            strokeWidth = 1.dp.toPx()
                            isAntiAlias = true
                            strokeCap = StrokeCap.Round
                            style = PaintingStyle.Fill
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                        }
                        // Vertical grid line
                        val dashedInternalLinePaint = Paint().apply {
                            color = MyColor.color47
                            strokeWidth = 1.dp.toPx()
                            isAntiAlias = true
                            strokeCap = StrokeCap.Round
                            style = PaintingStyle.Fill
                        }
                        // Color bar fill
                        val fillPaint = Paint().apply {
                            color = Color.Transparent
                            strokeWidth = lineWidth
                            isAntiAlias = true
                            strokeCap = StrokeCap.Round
                            style = PaintingStyle.Fill
                        }
                        val canvas = drawContext.canvas

                        // Eight equal columns, each bar at its column's midpoint x*w/8 + w/16.
                        // Example: width 800 gives x positions 50, 150 and so on up to 750.
                        val boxWidth = boxContentSize.value.width

                        // center times two is the full canvas size, so horizontal lines span the
                        // whole width and vertical lines span the whole height.
                        for (y in 0 until 4) {
                            // Horizontal grid line
                            canvas.drawLine(
                                Offset(0f, itemYAxisTopY + y * (itemYAxisHeight / 3f)),
                                Offset(center.x * 2, itemYAxisTopY + y * (itemYAxisHeight / 3f)),
                                dashedLinePaint
                            )
                        }
                        for (x in 0 until 8) {
                            // Vertical grid line
                            canvas.drawLine(
                                Offset(
                                    x * boxWidth / 8f + boxWidth / 16f,
                                    0f
                                ),
                                Offset(
                                    x * boxWidth / 8f + boxWidth / 16f,
                                    center.y * 2
                                ),
                                dashedInternalLinePaint
                            )
                           // Color values above 7 mean no color and draw a transparent bar. Values
                           // 0 to 7 index StrickerBasicColors.
                           if (rainbowColor[x] > 7){
                               fillPaint.color = Color.Transparent
                           }else {
                               fillPaint.color = StrickerBasicColors[rainbowColor[x]]
                           }
                            // Color bar
                            canvas.drawLine(
                                Offset(x * boxWidth / 8f + boxWidth / 16f, itemYAxisBottomY),
                                Offset(
                                    x * boxWidth / 8f + boxWidth / 16f,
                                    itemYAxisBottomY - (rainbowColorTimes[x] * (itemYAxisHeight / 3f))
                                ),
                                fillPaint
                            )
                        }
                    }
                }

            }
        }

    }
}
