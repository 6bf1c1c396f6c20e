/*
 * Renders settings sliders in Compose: two ten-step segmented sliders, one for a float brightness
 * and one for an integer level, and one continuous bar with a sun-like thumb. In the segmented
 * sliders, the caller's value seeds a local step index, and LaunchedEffect resyncs that index when
 * the caller's value changes. Tap and drag handlers write a touch x and a touch state, and a
 * remember keyed on both turns that x into a step from 1 to 10 on every change. The step is
 * reported through the callback only once the state is UP or CANCEL. Widths measured by
 * onSizeChanged feed this math, and the canvas and label row redraw from the step index.
 */
package com.brivadex.fire.feature.stricker.view

import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.shared.view.PxToDp
import com.brivadex.fire.shared.view.TouchState
import com.brivadex.fire.theme.MyColor
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Shows a ten-step brightness slider for a brightness in 0..1 and reports the chosen step back as
 * step/10, so only the values 0.1, 0.2 … 1.0 are ever sent out. Moving a finger only updates the
 * highlighted segments; the callback fires when the touch ends.
 */
@Composable
fun LightnessSettingContentDivider(title: String, brightness: Float, onBrightnessChange: (Float) -> Unit) {
    // 定义当前滑动到的按钮位置(1~10)
    val currentBrightnessIndex = remember {
        // A brightness of 0.3 becomes 30 and then step 3. A value that is not an exact tenth, such
        // as 0.35 giving 35, falls to the lookup default and starts at step 10.
        mutableStateOf(
            rofIndexConversion(
                currentRof = (brightness * 100).toInt(),
                isRof2Index = true
            )
        )
    }

    // 外部亮度变化时同步刻度位置
    LaunchedEffect(brightness) {
        // The remember above has no key, so without this effect the index would keep the value it
        // was first built with.
        currentBrightnessIndex.value =
            rofIndexConversion(currentRof = (brightness * 100).toInt(), isRof2Index = true)
    }

    // Logs on every recomposition, pairing the step index with the incoming brightness.
    Log.d("LightnessSettingContentDivider", "LightnessSettingContentDivider: " + currentBrightnessIndex.value + "," + brightness)
    // 定义当前按下位置的坐标(距离父组件左侧的距离)
    val touchOffset = remember { mutableStateOf(0f) }
    // 列布局自身宽度
    val parentWidth = remember { mutableStateOf(0) }
    // 画布自身的宽度
    val canvasWidth = remember { mutableStateOf(0) }
    // 定义手指接触状态
    val touchState = remember { mutableStateOf(TouchState.INIT) }
    // 判断滑块位置
    remember(touchOffset.value, touchState.value) {
        // This block runs during composition whenever touchOffset or touchState changes. In the
        // INIT state it yields 0 and leaves the step index alone, so the caller's value stays on
        // screen until the first touch.
        val sliderPercent = when (touchState.value) {
            // While the finger is down the step index follows the finger, but nothing is reported
            // to the caller.
            TouchState.DOWN -> {
                // 画布左侧距离画布所在列小块左侧的偏移量
                val lOffset = (parentWidth.value - canvasWidth.value) / 2f

                // lOffset is the canvas's left edge inside the column, because the canvas is
                // centered with 17dp padding on each side. For example, with parent 1000px and
                // canvas 900px, lOffset = 50, so a touch at 500 gives 450 / 900 = 0.5. Before both
                // widths are measured they are 0, and any positive offset gives 1f.
                val percent = when {
                    // 在画布左侧
                    touchOffset.value < lOffset -> 0f
                    // 在画布右侧
                    touchOffset.value - lOffset > canvasWidth.value -> 1f
                    // 在画布内
                    else -> (touchOffset.value - lOffset) / canvasWidth.value
                }

                // Each tenth of the width is one step: percent 0.45 gives 4.5 and step 5, percent
                // 0 gives step 1, and percent 1 gives step 10, so the index always stays within
                // 1..10.
                val currentBrightnessPercent = percent * 10
                currentBrightnessIndex.value = when {
                    currentBrightnessPercent < 1f -> 1
                    currentBrightnessPercent < 2f -> 2
                    currentBrightnessPercent < 3f -> 3
                    currentBrightnessPercent < 4f -> 4
                    currentBrightnessPercent < 5f -> 5
                    currentBrightnessPercent < 6f -> 6
                    currentBrightnessPercent < 7f -> 7
                    currentBrightnessPercent < 8f -> 8
                    currentBrightnessPercent < 9f -> 9
                    else -> 10
                }
                percent
            }
            // Same position math as DOWN, plus the report to the caller. CANCEL is handled the
            // same as UP, but none of the handlers in this file set it.
            TouchState.UP, TouchState.CANCEL -> {
                // 画布左侧距离画布所在列小块左侧的偏移量
                val lOffset = (parentWidth.value - canvasWidth.value) / 2f

                val percent = when {
                    // 在画布左侧
                    touchOffset.value < lOffset -> 0f
                    // 在画布右侧
                    touchOffset.value - lOffset > canvasWidth.value -> 1f
                    // 在画布内
                    else -> (touchOffset.value - lOffset) / canvasWidth.value
                }

                val currentBrightnessPercent = percent * 10
                currentBrightnessIndex.value = when {
                    currentBrightnessPercent < 1f -> 1
                    currentBrightnessPercent < 2f -> 2
                    currentBrightnessPercent < 3f -> 3
                    currentBrightnessPercent < 4f -> 4
                    currentBrightnessPercent < 5f -> 5
                    currentBrightnessPercent < 6f -> 6
                    currentBrightnessPercent < 7f -> 7
                    currentBrightnessPercent < 8f -> 8
                    currentBrightnessPercent < 9f -> 9
                    else -> 10
                }
                // Converts the step back to hundredths and then to 0..1; for example, step 7 gives
                // 70 and then 0.7f. Only this branch calls onBrightnessChange, so the caller hears
                // the final step of a touch rather than every move.
                onBrightnessChange(rofIndexConversion(currentBrightnessIndex.value, false) / 100f)
                percent
            }
            else -> 0f
        }
        mutableStateOf(sliderPercent)
    }

    // 对于每一块列布局而言，大小都是背景大小+文字大小
    Column(modifier = Modifier.padding(17.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The title sits 25dp in from the outer 17dp padding, above the 60dp touch area.
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = 25.dp)
                .padding(bottom = 10.dp),
            color = Color.White,
            fontSize = 14.sp
        )
        // This inner column is the touch area. Its measured width is parentWidth, so touch x
        // values are in its coordinates, and the canvas's left edge is found from the difference
        // between the two widths.
        Column(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                // 记录当前列组件的宽度信息
                .onSizeChanged { parentWidth.value = it.width }
                .pointerInput(Unit) {
                    // onPress stores the x of the press relative to this column and sets DOWN.
                    // tryAwaitRelease suspends until the pointer goes up or is cancelled. Setting
                    // UP on release is what commits the value; a drag sets UP when it ends. onTap
                    // sets UP again, but the value is already UP, so the keyed remember does not
                    // run again.
                    detectTapGestures(onPress = { offset ->
                        touchOffset.value = offset.x
                        touchState.value = TouchState.DOWN
                        // 等待手指抬起
                        if (tryAwaitRelease()) {
                            // tryAwaitRelease returns false when the press is cancelled, and in
                            // that case the state stays DOWN.
                            touchState.value = TouchState.UP
                        }
                    }, onTap = {
                        touchState.value = TouchState.UP
                    })
                }
                .pointerInput(Unit) {
                    // The press handler sets the starting x and this handler adds each horizontal
                    // delta to it, so touchOffset tracks the finger. For example, a press at 200
                    // followed by drags of +30 and -10 leaves 220. onDragStart does nothing, so
                    // the start position comes only from onPress.
                    detectHorizontalDragGestures(
                        // 拖动开始时间可以忽略不管
                        onDragStart = { _ ->

                        }, onDragEnd = { // 当拖动结束时触发当前方法
                            touchState.value = TouchState.UP
                        }, onDragCancel = {
                            touchState.value = TouchState.UP
                        }) { change, dragAmount -> // dragAmount为手指在横向上的偏移量，偏移量=手指终点-手指起点
                        // 累加横向偏移量得到当前手指位置
                        touchOffset.value += dragAmount
                        // Writing DOWN on each move keeps the preview branch active. A drag cancel
                        // is also turned into UP, so it commits the step just like a normal drag
                        // end.
                        touchState.value = TouchState.DOWN
                    }
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // 创建一个Row用于填充文字
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp)
                    .padding(bottom = 20.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                // Builds ten equal slots above the segments. Only the slot of the current step
                // shows its number; the others get an empty string but still take their width, so
                // the number moves along with the step.
                for (i in 1..10) {
                    var text = ""
                    when (i) {
                        1 -> {
                            if (currentBrightnessIndex.value == i) text = "1"
                        }
                        2 -> {
                            if (currentBrightnessIndex.value == i) text = "2"
                        }
                        3 -> {
                            if (currentBrightnessIndex.value == i) text = "3"
                        }
                        4 -> {
                            if (currentBrightnessIndex.value == i) text = "4"
                        }
                        5 -> {
                            if (currentBrightnessIndex.value == i) text = "5"
                        }
                        6 -> {
                            if (currentBrightnessIndex.value == i) text = "6"
                        }
                        7 -> {
                            if (currentBrightnessIndex.value == i) text = "7"
                        }
                        8 -> {
                            if (currentBrightnessIndex.value == i) text = "8"
                        }
                        9 -> {
                            if (currentBrightnessIndex.value == i) text = "9"
                        }
                        10 -> {
                            if (currentBrightnessIndex.value == i) text = "10"
                        }
                    }
                    // canvasWidth / 10 is integer division in pixels (905 becomes 90), and the
                    // result goes through PxToDp to size each slot.
                    Text(
                        text = text,
                        // 每个文字的宽度为画布宽度的1/10
                        modifier = Modifier.width(PxToDp(canvasWidth.value / 10)),
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // onSizeChanged comes after the horizontal padding, so canvasWidth leaves out 17dp on
            // each side. The lOffset math depends on that. weight(1f) gives the canvas
            // whatever height of the 60dp column the label row leaves.
            Canvas(
                modifier = Modifier
                    .padding(bottom = 17.dp)
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 17.dp)
                    // 监听画布宽度
                    .onSizeChanged { canvasWidth.value = it.width }
            ) {
                // Drawing reads currentBrightnessIndex, so the segments redraw whenever the step
                // changes.
                drawIntoCanvas {
                    val paint = Paint()
                    paint.color = Color.Black

                    // Each segment is inset 2dp on both sides, leaving a 4dp gap between
                    // neighbours. With a 900px canvas, each slot is 90px wide before the insets.
                    val space = 2.dp.toPx()
                    // 单块宽度信息
                    val itemWidth = (size.width) / 10
                    // 单块实体
                    paint.color = MyColor.White10
                    // The first pass draws all ten segments in the dim track colour, 4dp tall and
                    // centred vertically.
                    for (i in 0..9) {
                        it.drawRoundRect(
                            left = (itemWidth * i) + space,
                            top = (size.height / 2f) - 2.dp.toPx(),
                            right = (itemWidth * (i + 1)) - space,
                            bottom = (size.height / 2f) + 2.dp.toPx(),
                            radiusX = 1.dp.toPx(),
                            radiusY = 1.dp.toPx(),
                            paint = paint
                        )
                    }
                    // 单块颜色
                    paint.color = Color.White
                    // The second pass paints the first step-count segments white over the track;
                    // step 3 fills segments 0, 1 and 2, and step 10 fills all of them.
                    for (i in 0..9) {
                        // 如果当前索引位置大于单块位置信息时，绘制单块填充
                        if (currentBrightnessIndex.value >= (i + 1)) {
                            it.drawRoundRect(
                                left = (itemWidth * i) + space,
                                top = (size.height / 2f) - 2.dp.toPx(),
                                right = (itemWidth * (i + 1)) - space,
                                bottom = (size.height / 2f) + 2.dp.toPx(),
                                radiusX = 1.dp.toPx(),
                                radiusY = 1.dp.toPx(),
                                paint = paint
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Same ten-step slider as the brightness one, but the caller's level is used as the step directly,
 * and the chosen step (1..10) is reported as it is.
 */
@Composable
fun SmokeLevelSettingContentDivider(title: String, level: Int, onBrightnessChange: (Int) -> Unit){
    // 定义当前滑动到的按钮位置(1~10)
    val currentBrightnessIndex = remember { mutableStateOf(level) }

    // 外部等级变化时同步刻度位置
    LaunchedEffect(level) {
        // A level outside 1..10 is stored unchanged. Such a value shows no number in the label
        // row, and one above 10 fills every segment, until a touch replaces it with a step in
        // range.
        currentBrightnessIndex.value = level
    }

    Log.d("SmokeLevelSettingContentDivider", "SmokeLevelSettingContentDivider: " + currentBrightnessIndex.value + "," + level)
    // 定义当前按下位置的坐标(距离父组件左侧的距离)
    val touchOffset = remember { mutableStateOf(0f) }
    // 列布局自身宽度
    val parentWidth = remember { mutableStateOf(0) }
    // 画布自身的宽度
    val canvasWidth = remember { mutableStateOf(0) }
    // 定义手指接触状态
    val touchState = remember { mutableStateOf(TouchState.INIT) }
    // 判断滑块位置
    remember(touchOffset.value, touchState.value) {
        val sliderPercent = when (touchState.value) {
            TouchState.DOWN -> {
                // 画布左侧距离画布所在列小块左侧的偏移量
                val lOffset = (parentWidth.value - canvasWidth.value) / 2f

                val percent = when {
                    // 在画布左侧
                    touchOffset.value < lOffset -> 0f
                    // 在画布右侧
                    touchOffset.value - lOffset > canvasWidth.value -> 1f
                    // 在画布内
                    else -> (touchOffset.value - lOffset) / canvasWidth.value
                }

                // Same bucketing as the brightness slider, written against percent * 10 inline.
                currentBrightnessIndex.value = when {
                    percent * 10 < 1f -> 1
                    percent * 10 < 2f -> 2
                    percent * 10 < 3f -> 3
                    percent * 10 < 4f -> 4
                    percent * 10 < 5f -> 5
                    percent * 10 < 6f -> 6
                    percent * 10 < 7f -> 7
                    percent * 10 < 8f -> 8
                    percent * 10 < 9f -> 9
                    else -> 10
                }
                percent
            }
            // On release, the final step is recomputed from the last touch x and then handed to
            // the caller.
            TouchState.UP, TouchState.CANCEL -> {
                // 画布左侧距离画布所在列小块左侧的偏移量
                val lOffset = (parentWidth.value - canvasWidth.value) / 2f

                val percent = when {
                    // 在画布左侧
                    touchOffset.value < lOffset -> 0f
                    // 在画布右侧
                    touchOffset.value - lOffset > canvasWidth.value -> 1f
                    // 在画布内
                    else -> (touchOffset.value - lOffset) / canvasWidth.value
                }

                currentBrightnessIndex.value = when {
                    percent * 10 < 1f -> 1
                    percent * 10 < 2f -> 2
                    percent * 10 < 3f -> 3
                    percent * 10 < 4f -> 4
                    percent * 10 < 5f -> 5
                    percent * 10 < 6f -> 6
                    percent * 10 < 7f -> 7
                    percent * 10 < 8f -> 8
                    percent * 10 < 9f -> 9
                    else -> 10
                }
                // Unlike the brightness slider, there is no conversion here: the step number
                // itself goes to the caller.
                onBrightnessChange(currentBrightnessIndex.value)
                percent
            }
            else -> 0f
        }
        mutableStateOf(sliderPercent)
    }

    // 对于每一块列布局而言，大小都是背景大小+文字大小
    Column(modifier = Modifier.padding(17.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = 25.dp)
                .padding(bottom = 10.dp),
            color = Color.White,
            fontSize = 14.sp
        )
        Column(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                // 记录当前列组件的宽度信息
                .onSizeChanged { parentWidth.value = it.width }
                .pointerInput(Unit) {
                    // Same press handling as the brightness slider: a press stores x and sets
                    // DOWN, and the release sets UP, which triggers the report.
                    detectTapGestures(onPress = { offset ->
                        touchOffset.value = offset.x
                        touchState.value = TouchState.DOWN
                        // 等待手指抬起
                        if (tryAwaitRelease()) {
                            touchState.value = TouchState.UP
                        }
                    }, onTap = {
                        touchState.value = TouchState.UP
                    })
                }
                .pointerInput(Unit) {
                    detectHorizontalDragGestures(
                        // 拖动开始时间可以忽略不管
                        onDragStart = { _ ->

                        }, onDragEnd = { // 当拖动结束时触发当前方法
                            touchState.value = TouchState.UP
                        }, onDragCancel = {
                            touchState.value = TouchState.UP
                        }) { change, dragAmount -> // dragAmount为手指在横向上的偏移量，偏移量=手指终点-手指起点
                        // 累加横向偏移量得到当前手指位置
                        touchOffset.value += dragAmount
                        touchState.value = TouchState.DOWN
                    }
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // 创建一个Row用于填充文字
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp)
                    .padding(bottom = 20.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                for (i in 1..10) {
                    var text = ""
                    when (i) {
                        1 -> {
                            if (currentBrightnessIndex.value == i) text = "1"
                        }
                        2 -> {
                            if (currentBrightnessIndex.value == i) text = "2"
                        }
                        3 -> {
                            if (currentBrightnessIndex.value == i) text = "3"
                        }
                        4 -> {
                            if (currentBrightnessIndex.value == i) text = "4"
                        }
                        5 -> {
                            if (currentBrightnessIndex.value == i) text = "5"
                        }
                        6 -> {
                            if (currentBrightnessIndex.value == i) text = "6"
                        }
                        7 -> {
                            if (currentBrightnessIndex.value == i) text = "7"
                        }
                        8 -> {
                            if (currentBrightnessIndex.value == i) text = "8"
                        }
                        9 -> {
                            if (currentBrightnessIndex.value == i) text = "9"
                        }
                        10 -> {
                            if (currentBrightnessIndex.value == i) text = "10"
                        }
                    }
                    Text(
                        text = text,
                        // 每个文字的宽度为画布宽度的1/10
                        modifier = Modifier.width(PxToDp(canvasWidth.value / 10)),
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Same inset canvas as above, so once both sizes are measured, lOffset equals 17dp in
            // pixels: half of the 34dp total horizontal padding. At density 2, that is 34px.
            Canvas(
                modifier = Modifier
                    .padding(bottom = 17.dp)
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 17.dp)
                    // 监听画布宽度
                    .onSizeChanged { canvasWidth.value = it.width }
            ) {
                // Same two-pass segment drawing as the brightness slider, driven by
                // currentBrightnessIndex.
                drawIntoCanvas {
                    val paint = Paint()
                    paint.color = Color.Black

                    val space = 2.dp.toPx()
                    // 单块宽度信息
                    val itemWidth = (size.width) / 10
                    // 单块实体
                    paint.color = MyColor.White10
                    for (i in 0..9) {
                        it.drawRoundRect(
                            left = (itemWidth * i) + space,
                            top = (size.height / 2f) - 2.dp.toPx(),
                            right = (itemWidth * (i + 1)) - space,
                            bottom = (size.height / 2f) + 2.dp.toPx(),
                            radiusX = 1.dp.toPx(),
                            radiusY = 1.dp.toPx(),
                            paint = paint
                        )
                    }
                    // 单块颜色
                    paint.color = Color.White
                    for (i in 0..9) {
                        // 如果当前索引位置大于单块位置信息时，绘制单块填充
                        if (currentBrightnessIndex.value >= (i + 1)) {
                            it.drawRoundRect(
                                left = (itemWidth * i) + space,
                                top = (size.height / 2f) - 2.dp.toPx(),
                                right = (itemWidth * (i + 1)) - space,
                                bottom = (size.height / 2f) + 2.dp.toPx(),
                                radiusX = 1.dp.toPx(),
                                radiusY = 1.dp.toPx(),
                                paint = paint
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps between hundredths (10..100 in steps of 10) and steps (1..10) using fixed tables: true maps
 * 30 to 3, and false maps 3 to 30. Any key missing from the table falls back to the top value, so
 * 35 or 0 give step 10, and step 0 or 11 give 100.
 */
private fun rofIndexConversion(currentRof: Int, isRof2Index: Boolean): Int {
    when (isRof2Index) {
        // true --> 0 ~ 100
        true -> {
            val map = mapOf(
                10 to 1, 20 to 2, 30 to 3, 40 to 4, 50 to 5,
                60 to 6, 70 to 7, 80 to 8, 90 to 9, 100 to 10
            )
            return map[currentRof] ?: 10
        }
        // false --> 1 ~ 10
        false -> {
            val map = mapOf(
                1 to 10, 2 to 20, 3 to 30, 4 to 40, 5 to 50,
                6 to 60, 7 to 70, 8 to 80, 9 to 90, 10 to 100
            )
            return map[currentRof] ?: 100
        }
    }
}

/**
 * Shows a continuous slider whose value in 0..1 follows the finger's x while dragging and is
 * reported on every move, not only at the end. The caption prints the title followed by the raw
 * float value.
 */
@Composable
fun LightnessSettingContent(title: String, percent: Float, onPercentChange: (Float) -> Unit) {
    // Keyed on percent, so a new caller value recreates this state; the LaunchedEffect below then
    // writes the same value again.
    val offsetPercent = remember(percent) { mutableStateOf(percent) }
    LaunchedEffect(percent) {
        offsetPercent.value = percent
    }

    // The canvas is inset by this amount inside the column, and the drag math subtracts it to get
    // x relative to the bar.
    val off = 25.dp

    val canvasWidth = remember {
        mutableStateOf(0)
    }

    Column(modifier = Modifier
        .padding(horizontal = 17.dp)
        .padding(bottom = 17.dp)
        .pointerInput(Unit) {
            // Only horizontal drags change the value; a tap without movement does nothing here.
            coroutineScope {
                // 横向拖动时根据手指在画布内的位置更新进度
                launch {
                    detectHorizontalDragGestures { change, _ ->
                        val width = canvasWidth.value
                        // The width check skips the division until the canvas has been measured.
                        if (width > 0) {
                            // change.position.x is in the column's content coordinates after its
                            // 17dp padding, and the bar starts off (25dp) further in. At density
                            // 2, off is 50px, so with a 600px bar a finger at x 350 gives 300 /
                            // 600 = 0.5. coerceIn pins positions past either end to 0 or 1.
                            offsetPercent.value = ((change.position.x - off.toPx()) / width).coerceIn(0f, 1f)
                            onPercentChange(offsetPercent.value)
                        }
                    }
                }
            }
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The caption reads offsetPercent, so it changes with each drag step.
        Text(
            text = title + ":" + offsetPercent.value,
            modifier = Modifier
                .padding(horizontal = off)
                .padding(top = 10.dp),
            color = Color.White,
            fontSize = 14.sp
        )
        // The 36dp height minus 16dp top and bottom padding leaves a 4dp draw area, and the bar is
        // drawn along its vertical centre.
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .padding(horizontal = off, vertical = 16.dp)
                .onSizeChanged { canvasWidth.value = it.width }
        ) {
            // 进度条
            drawLine(
                color = Color.Black,
                start = Offset(0f, size.height / 2f),
                end = Offset(size.width, size.height / 2f),
                strokeWidth = 6.dp.toPx(),
                cap = StrokeCap.Round
            )
            // The white fill runs from the left end to the thumb's x, size.width * offsetPercent.
            drawLine(
                color = Color.White,
                start = Offset(0f, size.height / 2f),
                end = Offset(size.width * offsetPercent.value, size.height / 2f),
                strokeWidth = 6.dp.toPx(),
                cap = StrokeCap.Round
            )
            // A 5dp thumb circle sits at the end of the white fill.
            drawCircle(
                color = Color.White,
                radius = 5.dp.toPx(),
                center = Offset(size.width * offsetPercent.value, size.height / 2f)
            )
            // 原局部中心点
            val mOffset = Offset(size.width * offsetPercent.value, size.height / 2f)
            // 原局部半径
            val minRadius = 9.5.dp.toPx()
            // Ray length grows with the value: at 0 each ray runs from 9.5dp to 9.5dp, and at 1 it
            // reaches 14dp.
            val maxRadius = minRadius + 4.5.dp.toPx() * offsetPercent.value
            // Eight rays at 0°, 45° … 315° around the thumb, each running from minRadius out to
            // maxRadius.
            for (i in 0..7) {
                val dx = minRadius
                val dy = minRadius
                // 求成对坐标
                val start = mOffset.x + dx * cos(Math.toRadians(45.0 * i)) to mOffset.y + dy * sin(
                    Math.toRadians(45.0 * i)
                )
                // The end point uses the same angle as the start point, at maxRadius;
                // Math.toRadians converts the degrees for cos and sin.
                val end = mOffset.x + maxRadius * cos(Math.toRadians(45.0 * i)) to mOffset.y + maxRadius * sin(
                    Math.toRadians(45.0 * i)
                )
                // Each ray is 2dp wide with rounded ends, centred on the thumb.
                drawLine(
                    Color.White,
                    start = Offset(start.first.toFloat(), start.second.toFloat()),
                    end = Offset(end.first.toFloat(), end.second.toFloat()),
                    strokeWidth = 2.dp.toPx(),
                    cap = StrokeCap.Round
                )
            }
        }
    }
}
