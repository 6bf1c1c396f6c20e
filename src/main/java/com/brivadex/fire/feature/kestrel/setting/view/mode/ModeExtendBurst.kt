/*
 * Lets the user pick a burst count from 3 to 10 by tapping or dragging across a row of ten bars.
 * Pointer handlers write the touch x and a TouchState into remembered state. A block keyed on both
 * turns that x into a bar index, and the bars, dot and number redraw from it. Pressing or dragging
 * only moves the highlight, and onBurstChange is called when the gesture ends or is cancelled.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.shared.view.TouchState

/**
 * initBurst is shown while the touch state is INIT, and onBurstChange receives the clamped index
 * after a tap, drag end or cancel.
 */
@Composable
fun ModeExtendBurst(initBurst: Int, onBurstChange: (Int) -> Unit) {
    Spacer(modifier = Modifier.height(20.dp))
    Column {
        Box(modifier = Modifier
            .height(56.dp)
            .padding(start = 24.dp), contentAlignment = Alignment.TopStart) {
            Text(
                text = stringResource(id = R.string.burst), modifier = Modifier.align(Alignment.CenterStart),
                fontSize = 16.sp,
                textAlign = TextAlign.Start,
                color = Color.White
            )
        }

        // Keyed on initBurst, so a new value from the caller replaces any index picked locally.
        val selectedIndex =  remember(initBurst) { mutableStateOf(initBurst) }
        // boxWidth and burstWidth are pixel widths from onSizeChanged, and half their difference
        // is the left margin of the centred bar row.
        val boxWidth = remember { mutableStateOf(1) }
        val burstWidth = remember { mutableStateOf(1) }
        // Pixel width of one bar, which is 10f only until the drag handler sets it to 28dp in
        // pixels.
        val baseBurstLeftOffset = remember { mutableStateOf(10f) }

        val autoSlideOffset = remember { mutableStateOf(0f) }
        val touchState = remember {  mutableStateOf(TouchState.INIT)}
        // remember reruns this block whenever the touch state or offset changes, and the block
        // writes selectedIndex as a side effect.
        remember(touchState.value, autoSlideOffset.value) {

            selectedIndex.value = when (touchState.value) {
                TouchState.DOWN -> {
                    // Moves the x from box coordinates into row coordinates. For example, a box of
                    // 1080px and a row of 840px (ten 28dp bars at 3x) give a margin of 120, so a
                    // touch at 400 becomes 280.
                    val realOffset = autoSlideOffset.value - ( boxWidth.value - burstWidth.value)/2
                    // 280 / 84px per bar = 3.33, which truncates to 3, and adding 1 gives bar 4.
                    val cIndex = (realOffset / baseBurstLeftOffset.value).toInt() + 1
                    // Clamps to 3..10, so touches left of the row give 3 and anything past bar 9
                    // gives 10.
                    var bIndex = if (cIndex < 3) 3 else cIndex
                    bIndex = if (bIndex > 9) 10 else bIndex
                    bIndex
                }
                TouchState.UP, TouchState.CANCEL -> {
                    val realOffset = autoSlideOffset.value - ( boxWidth.value - burstWidth.value)/2
                    val cIndex = (realOffset / baseBurstLeftOffset.value).toInt() + 1
                    var bIndex = if (cIndex < 3) 3 else cIndex
                    bIndex = if (bIndex > 9) 10 else bIndex
                    // Only UP and CANCEL notify the caller, so the value is committed once the
                    // gesture finishes.
                    onBurstChange.invoke(bIndex)
                    bIndex
                }
                else -> {
                    initBurst
                }
            }
        }

        Box(modifier = Modifier
            .fillMaxWidth()
            .height(160.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(id = R.color.search_transparent_bg))
            .onSizeChanged {
                boxWidth.value = it.width
            }
            .pointerInput(Unit) { // 拖拽
                // 28dp equals each bar image's width, so dividing an offset by it counts bars.
                baseBurstLeftOffset.value = 28.dp.toPx()
                // Drag start records the absolute x and each move adds its delta, so the offset
                // follows the finger.
                detectDragGestures(onDragStart = {
                    autoSlideOffset.value = it.x
                }, onDragEnd = {
                    touchState.value = TouchState.UP
                }, onDrag = { change, dragAmount ->
                    autoSlideOffset.value += dragAmount.x
                }, onDragCancel = {
                    touchState.value = TouchState.CANCEL
                })
            }
            .pointerInput(Unit) { // 单点
                // onPress runs on pointer down, so the highlight jumps to the touched bar before a
                // tap or drag is recognised.
                detectTapGestures(onTap = {
                    touchState.value = TouchState.UP
                }, onPress = {
                    autoSlideOffset.value = it.x
                    touchState.value = TouchState.DOWN
                    })
            }, contentAlignment = Alignment.Center) {
            Row(
                modifier = Modifier
                    .onSizeChanged {
                                   burstWidth.value = it.width
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center) {
                // Bars up to the selected index use the selected drawable, which fills a run from
                // bar 1, while the dot and number appear only under the selected bar.
                for (i in 1..10) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                        Spacer(modifier = Modifier.height(20.dp))
                        Image(
                            painter = painterResource(id = if (selectedIndex.value >= i) R.drawable.setting_burst_bb_selected else R.drawable.setting_burst_bb_normal), contentDescription = "",
                            modifier = Modifier
                                .width(28.dp)
                                .height(60.dp)
                                .padding(horizontal = 4.dp)
                        )
                        Spacer(modifier = Modifier.height(15.dp))
                        Spacer(
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(if (selectedIndex.value == i) colorResource(id = R.color.btn_blue) else Color.Transparent)
                                .size(8.dp)
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(text =  if (selectedIndex.value == i) i.toString() else "", fontSize = 16.sp, color = Color.White)
                    }
                }
            }
        }
    }
}
