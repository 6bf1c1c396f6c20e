/*
 * Renders a rate-of-fire setting as an expandable entry that holds a seven-segment bar, which the
 * user taps or drags to pick a level. Touch handlers on the outer column write the pointer x and a
 * TouchState into remembered state. A keyed remember block turns that pair into a segment index in
 * rofIndex and, on release or cancel, reports the converted value through onRofChange. The canvas
 * and the label row both read rofIndex, so each index change redraws the filled segments and moves
 * the percentage label. rofIndexConversion translates between the caller's value and the 1 to 7
 * index in both directions.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivadex.fire.R
import com.brivadex.fire.shared.view.PxToDp
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SettingItemExpand
import com.brivadex.fire.shared.view.TouchState
import com.brivadex.fire.theme.MyColor

/**
 * Shows the bar inside SettingItemExpand, headed by the setting_rof icon and the rof_control
 * string; rOF is the current value and onRofChange receives the newly picked one.
 */
@Composable
fun SettingItemRof(rOF: Int, onRofChange: (Int) -> Unit) {
    SettingItemExpand(SettingCategory(R.drawable.setting_rof, stringResource(id = R.string.rof_control))) {
        RofChild(rOF, onRofChange)
    }
}

@Composable
private fun RofChild(rof: Int, onRofChange: (Int) -> Unit) {
    // The starting index comes from the caller's value only on first composition, because this
    // remember has no key, so a later change to rof does not reset it. For example, 80 gives index
    // 3.
    val rofIndex = remember { mutableStateOf(rofIndexConversion(rof, true)) }
    // parentWidth and canvasWidth are pixel sizes filled in by onSizeChanged; both are 0 until the
    // first layout.
    val parentWidth = remember { mutableStateOf(0) }
    val canvasWidth = remember { mutableStateOf(0) }
    // touchOffset is the pointer x in the column's pixel space. A press sets it absolutely and
    // each drag step moves it by its delta.
    val touchOffset = remember { mutableStateOf(0f) }
    val touchState = remember { mutableStateOf(TouchState.INIT) }

    // Maps the touch position onto one of the 7 bar segments; on release the new value is reported.
    remember(touchOffset.value, touchState.value) {
        // touchState is a key, so a press followed by its release reruns the block even if the
        // pointer did not move. The block runs during composition, so updating rofIndex and
        // calling onRofChange are side effects here; the Float it holds is the clamped fraction.
        mutableStateOf(
            when (touchState.value) {
                TouchState.DOWN -> {
                    val canvasStart = (parentWidth.value - canvasWidth.value) / 2f
                    // The touch x is measured from the parent's left edge, so the canvas inset is
                    // subtracted first. The result is then divided by the canvas width. For
                    // example, parent 1000 and canvas 900 give start 50, and a touch
                    // at 500 gives 450 / 900 = 0.5.
                    val rof = if (touchOffset.value < canvasStart) 0f
                              else if (touchOffset.value - canvasStart > canvasWidth.value) 1f
                              else (touchOffset.value - canvasStart) / canvasWidth.value
                    // Each band of 1/7 maps to one index. A fraction of 0.5 gives 3.5, which first
                    // passes the < 4 test, so the index is 4; a fraction of exactly 1 reaches else
                    // and gives 7.
                    rofIndex.value = when {
                        rof * 7 < 1f -> 1
                        rof * 7 < 2f -> 2
                        rof * 7 < 3f -> 3
                        rof * 7 < 4f -> 4
                        rof * 7 < 5f -> 5
                        rof * 7 < 6f -> 6
                        else -> 7
                    }
                    rof
                }
                // A release or a cancelled drag repeats the DOWN mapping before reporting, so the
                // value passed out matches the segment last shown.
                TouchState.CANCEL, TouchState.UP -> {
                    val canvasStart = (parentWidth.value - canvasWidth.value) / 2f
                    val rof = if (touchOffset.value < canvasStart) 0f
                              else if (touchOffset.value - canvasStart > canvasWidth.value) 1f
                              else (touchOffset.value - canvasStart) / canvasWidth.value
                    rofIndex.value = when {
                        rof * 7 < 1f -> 1
                        rof * 7 < 2f -> 2
                        rof * 7 < 3f -> 3
                        rof * 7 < 4f -> 4
                        rof * 7 < 5f -> 5
                        rof * 7 < 6f -> 6
                        else -> 7
                    }
                    // The index is converted back to the caller's scale before it is passed out;
                    // index 4 is reported as 70.
                    onRofChange(rofIndexConversion(rofIndex.value, false))
                    rof
                }
                else -> 0f
            }
        )
    }

    // The column owns all pointer input, and its full width is recorded so that the DOWN branch
    // can work out the canvas inset.
    Column(
        modifier = Modifier
            .height(113.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(id = R.color.search_transparent_bg))
            .onSizeChanged { parentWidth.value = it.width }
            .pointerInput(Unit) {
                // onPress fires on every pointer down, including the one that begins a drag, so it
                // sets the absolute start point that the drag handler then adds to. onTap fires
                // only for a press released without a drag, and it sets UP.
                detectTapGestures(
                    onPress = { offset ->
                        touchOffset.value = offset.x
                        touchState.value = TouchState.DOWN
                    },
                    onTap = {
                        touchState.value = TouchState.UP
                    }
                )
            }
            .pointerInput(Unit) {
                // Drag deltas are added up rather than read as positions, and every move sets DOWN
                // so that the index follows the finger live. A drag that ends sets UP and one that
                // is cancelled sets CANCEL, and both lead to a report through the remember block.
                detectHorizontalDragGestures(
                    onHorizontalDrag = { _, dragAmount ->
                        touchOffset.value += dragAmount
                        touchState.value = TouchState.DOWN
                    },
                    onDragStart = {
                    },
                    onDragEnd = { touchState.value = TouchState.UP },
                    onDragCancel = { touchState.value = TouchState.CANCEL }
                )
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This label row sits above the bar. Each of its seven texts is one seventh of the canvas
        // width wide, so the visible label sits over its segment.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 22.dp, end = 22.dp, top = 20.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // Only the text whose position equals rofIndex has content; the others are empty and
            // only hold space. The label for index i is 30% plus 10% per step, so index 1 shows
            // 40% and index 7 shows 100%.
            for (i in 1..7) {
                Text(
                    text = when (i) {
                        1 -> { if (rofIndex.value == i) "40%" else "" }
                        2 -> { if (rofIndex.value == i) "50%" else "" }
                        3 -> { if (rofIndex.value == i) "60%" else "" }
                        4 -> { if (rofIndex.value == i) "70%" else "" }
                        5 -> { if (rofIndex.value == i) "80%" else "" }
                        6 -> { if (rofIndex.value == i) "90%" else "" }
                        7 -> { if (rofIndex.value == i) "100%" else "" }
                        else -> ""
                    },
                    modifier = Modifier.width(PxToDp(canvasWidth.value/7)),
                    color = Color.White,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
        // padding comes before onSizeChanged, so canvasWidth is the width inside the 18 dp insets.
        // That is why the DOWN branch takes the inset as half the difference from parentWidth.
        Canvas(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 18.dp)
                .onSizeChanged { canvasWidth.value = it.width },
            onDraw = {
                drawIntoCanvas {
                    val paint = Paint()
                    paint.color = Color.Black
                    // Each segment is one seventh of the width, shrunk by 2 dp on both sides to
                    // leave gaps. It is 4 dp tall, centred vertically, with 1 dp corners.
                    val padding = 2.dp.toPx()
                    val width = (size.width / 7)

                    // All seven segments are drawn first as a dim track.
                    paint.color = MyColor.White10
                    for (i in 0 until 7)
                        it.drawRoundRect(
                            i*width + padding,
                            size.height / 2 - 2.dp.toPx(),
                            (i+1)*width - padding,
                            size.height / 2 + 2.dp.toPx(),
                            1.dp.toPx(),
                            1.dp.toPx(),
                            paint
                        )

                    // Segments with i below rofIndex are drawn over in white, so the fill grows
                    // from the left; index 4 lights the first four.
                    paint.color = Color.White
                    for (i in 0 until 7)
                        if (i < rofIndex.value)
                            it.drawRoundRect(
                                i*width + padding,
                                size.height / 2 - 2.dp.toPx(),
                                (i+1)*width - padding,
                                size.height / 2 + 2.dp.toPx(),
                                1.dp.toPx(),
                                1.dp.toPx(),
                                paint
                            )

                }
            }
        )
        // These are the min and max captions; the weighted spacer pushes them to the two ends.
        Row(
            Modifier.padding(start = 22.dp, end = 22.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.min),
                color = MyColor.White10,
                fontSize = 16.sp
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(R.string.max),
                color = MyColor.White10,
                fontSize = 16.sp
            )
        }
    }
}

// Converts a rate-of-fire value to its bar index (rof2index = true) or a bar index back to the value.
private fun rofIndexConversion(rof: Int, rof2index: Boolean) : Int {
    // Both lookup tables are rebuilt on every call. The values run opposite to the index: 100 is
    // index 1, 0 is index 7, and 50 to 90 fall between.
    val rofIndex = hashMapOf<Int, Int>()
    val index1rof = hashMapOf<Int, Int>()
    rofIndex[0]   = 7
    rofIndex[50]  = 6
    rofIndex[60]  = 5
    rofIndex[70]  = 4
    rofIndex[80]  = 3
    rofIndex[90]  = 2
    rofIndex[100] = 1

    index1rof[7] = 0
    index1rof[6] = 50
    index1rof[5] = 60
    index1rof[4] = 70
    index1rof[3] = 80
    index1rof[2] = 90
    index1rof[1] = 100

    // Missing keys fall back to defaults. A value not in the table, such as 75, gives index 7, and
    // an index outside 1 to 7 gives 100.
    return if (rof2index)
        rofIndex[rof] ?: 7
    else
        index1rof[rof] ?: 100
}
