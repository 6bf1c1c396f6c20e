/*
 * Renders a settings control where the user drags or taps around a circular dial to pick one of
 * five sniper steps, and reports the chosen index to the caller. getAngleBetweenThreePoints turns
 * a touch position into a clockwise angle measured from the bottom of the dial, and getIndex snaps
 * that angle to an index from 0 to 4. The same index selects from parallel tables of arc lengths,
 * dot positions and labels, and it also sets the colours. onSniperChange receives the selection
 * only when a gesture ends, while a press that starts on the ring draws a live arc that follows
 * the finger.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import android.graphics.Point
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.center
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.shared.view.TouchState
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Shows a title row and the dial. sniperIndex is the selection shown while no gesture is in
 * progress, and it must lie in 0..4 because it indexes five-element lists directly. onSniperChange
 * receives the snapped index when a drag ends or a tap is released.
 */
@Composable
fun ModeExtendSniper(sniperIndex: Int, onSniperChange: (Int) -> Unit) {
    // This is emitted into the caller's layout, so the 20dp gap sits above the column rather than
    // inside it.
    Spacer(modifier = Modifier.height(20.dp))
    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box (
            modifier = Modifier
                .height(56.dp)
                .padding(start = 24.dp)
        ) {
            Text(
                text = stringResource(R.string.arr_mode_sniper),
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .align(Alignment.CenterStart)
            )
        }
        Box (
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(id = R.color.search_transparent_bg)),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.setting_sniper_bg),
                contentDescription = "",
                modifier = Modifier.size(150.dp)
            )
            // The ring radius is shared by the drawn track, the hit test in onPress and every dot
            // and arc position, so changing it moves all of them together.
            val canvasRadius = 55.8.dp
            val tipPointRadius = 4.5.dp
            // Arc length in degrees for each index, swept clockwise from 90 degrees. In canvas
            // angles 0 points right and y grows downward, so 90 is the bottom of the dial.
            val swipeAngles = arrayListOf(50.0, 100.0, 200.0, 300.0, 360.0)
            // Canvas angle of each arc's end point, equal to 90 plus the matching swipe angle
            // modulo 360; for index 3, 90 + 300 = 390 wraps to 30.
            val tipPointIndexList = arrayListOf(140.0, 190.0, 290.0, 30.0, 90.0)
            val tipStringList = arrayListOf("0.5\ts", "1\ts", "2\ts", "3\ts", stringResource(id = R.string.arr_mode_sniper_release))
            var touchOffset by remember {
                mutableStateOf(Offset(0f, 0f))
            }
            var canvasSize by remember {
                mutableStateOf(IntSize(0, 0))
            }
            var isInArc by remember {
                mutableStateOf(false)
            }
            // Rebuilt whenever touchOffset changes. The helper measures the angle between the
            // touch-to-centre vector and the upward centre-to-top vector. That angle is 0 directly
            // below the centre and 180 directly above, so on its own it cannot tell left from
            // right.
            val sweepAngle by remember (touchOffset) { mutableStateOf(run {
                val angle = getAngleBetweenThreePoints(Point(touchOffset.x.toInt(), touchOffset.y.toInt()), Point(canvasSize.center.x, canvasSize.center.y), Point(canvasSize.center.x, 0))
                // The right half is mirrored so the result runs clockwise from the bottom over
                // 0..360. A touch straight right of the centre gives 90 from the helper, and 360 -
                // 90 = 270 is where a 270-degree arc starting at the bottom ends.
                if (touchOffset.x > canvasSize.center.x) {
                    360 - angle
                } else {
                    angle
                }
            }) }
            var touchState by remember {
                mutableStateOf(TouchState.INIT)
            }
            // Recomputed when the caller's value, the gesture phase or the angle changes. During
            // DOWN the index follows the finger without notifying anyone. UP snaps the same way
            // and calls onSniperChange from inside this calculation.
            var index by remember (sniperIndex, touchState, sweepAngle) {
                mutableStateOf(when(touchState) {
                    // INIT and CANCEL fall back to the caller's value, so a cancelled drag
                    // restores what was shown before it.
                    TouchState.INIT, TouchState.CANCEL -> sniperIndex
                    TouchState.DOWN -> getIndex(sweepAngle)
                    TouchState.UP -> {
                        getIndex(sweepAngle).apply {
                            onSniperChange(this)
                        }
                    }
                    else -> 0
                })
            }
            Canvas(
                modifier = Modifier
                    .size(150.dp)
                    .onSizeChanged {
                        // The angle and hit-test maths need the centre in pixels. Before the first
                        // measure the size is 0x0, so the centre is the origin.
                        canvasSize = it
                    }
                    .pointerInput(Unit) {
                        // Drag events only move touchOffset, adding each delta to the start point.
                        // The DOWN state and the ring test come from the press handler below,
                        // which also receives the press.
                        detectDragGestures(
                            onDragStart = {
                                touchOffset = it
                            },
                            onDragEnd = {
                                isInArc = false
                                touchState = TouchState.UP
                            },
                            onDragCancel = {
                                isInArc = false
                                touchState = TouchState.CANCEL
                            },
                            onDrag = { _, dragAmount ->
                                touchOffset = Offset(touchOffset.x + dragAmount.x, touchOffset.y + dragAmount.y)
                            }
                        )
                    }
                    .pointerInput(Unit) {
                        // onPress runs at the start of every touch, so it decides once per gesture
                        // whether the finger landed on the ring; later drag moves never change
                        // isInArc. A press counts as on the ring when its distance from the centre
                        // lies within 8dp either side of the 55.8dp radius, that is, between
                        // 47.8dp and 63.8dp.
                        detectTapGestures(
                            onPress = {
                                touchOffset = it
                                val a = it.x - canvasSize.center.x
                                val b = it.y - canvasSize.center.y
                                val aPlusB = (a.pow(2) + b.pow(2)).let { sqrt(it) }
                                touchState = TouchState.DOWN
                                isInArc = aPlusB > canvasRadius.toPx() - 8.dp.toPx() && aPlusB < canvasRadius.toPx() + 8.dp.toPx()
                            },
                            onTap = {
                                isInArc = false
                                touchState = TouchState.UP
                            }
                        )
                    }
            ) {
                // A single Paint is reused and mutated for every shape in this frame, so each step
                // below sets its style and colour before drawing.
                val paint = Paint().apply {
                    this.color = Color(0x1AFFFFFF)
                    this.strokeWidth = 4.dp.toPx()
                    this.isAntiAlias = true
                    this.strokeCap = StrokeCap.Round
                    this.style = PaintingStyle.Stroke
                }
                drawContext.canvas.apply {
                    // This is the faint background track, and the five 2dp dots below are filled
                    // in the same translucent colour.
                    this.drawCircle(center, canvasRadius.toPx(), paint)
                }

                tipPointIndexList.forEach {
                    // Converts a canvas angle to a point on the ring as centre plus cos times
                    // radius and centre plus sin times radius. Because y points down, angles grow
                    // clockwise on screen.
                    val rad = Math.toRadians(it)
                    val a = center.x
                    val b = a + cos(rad) * canvasRadius.toPx()
                    val c = center.y
                    val d = c + sin(rad) * canvasRadius.toPx()
                    paint.style = PaintingStyle.Fill
                    drawContext.canvas.apply {
                        this.drawCircle(Offset(b.toFloat(), d.toFloat()), 2.dp.toPx(), paint)
                    }
                }

                paint.strokeWidth = 4.dp.toPx()

                // On the ring, the arc follows the raw angle while the dot snaps to the end point
                // of the current index. Off the ring, both show the index.
                if (isInArc) {
                    paint.style = PaintingStyle.Stroke
                    // This threshold matches the top band of getIndex, so the arc turns white
                    // exactly when releasing would select index 4.
                    if (sweepAngle > 330) {
                        paint.color = Color.White
                    } else {
                        paint.color = Color(0xFF0792FF)
                    }
                    drawContext.canvas.apply {
                        this.drawArc(center.x - canvasRadius.toPx(), center.y - canvasRadius.toPx(), center.x + canvasRadius.toPx(), center.y + canvasRadius.toPx(), 90F, sweepAngle, false, paint)
                    }
                    val x: Float
                    val y: Float
                    // For a sweep of 120 degrees, the arc runs from 90 to 210, but index 1 puts
                    // the dot at 190.
                    tipPointIndexList[index].let {
                        val rad = Math.toRadians(it)
                        val a = center.x
                        val b = a + cos(rad) * canvasRadius.toPx()
                        val c = center.y
                        val d = c + sin(rad) * canvasRadius.toPx()
                        x = b.toFloat()
                        y = d.toFloat()
                    }
                    paint.style = PaintingStyle.Fill
                    drawContext.canvas.apply {
                        this.drawCircle(Offset(x, y), tipPointRadius.toPx(), paint)
                    }
                } else {
                    paint.style = PaintingStyle.Stroke
                    // Index 4 is the full 360-degree circle, drawn in white like its label below.
                    if (index == 4) {
                        paint.color = Color.White
                    } else {
                        paint.color = Color(0xFF0792FF)
                    }
                    drawContext.canvas.apply {
                        // The arc length comes from the table, so the arc ends exactly on the dot
                        // drawn next.
                        this.drawArc(center.x - canvasRadius.toPx(), center.y - canvasRadius.toPx(), center.x + canvasRadius.toPx(), center.y + canvasRadius.toPx(), 90F, swipeAngles[index].toFloat(), false, paint)
                    }
                    val x: Float
                    val y: Float
                    tipPointIndexList[index].let {
                        val rad = Math.toRadians(it)
                        val a = center.x
                        val b = a + cos(rad) * canvasRadius.toPx()
                        val c = center.y
                        val d = c + sin(rad) * canvasRadius.toPx()
                        x = b.toFloat()
                        y = d.toFloat()
                    }
                    paint.style = PaintingStyle.Fill
                    drawContext.canvas.apply {
                        this.drawCircle(Offset(x, y), tipPointRadius.toPx(), paint)
                    }
                }
            }
            // Label for the current index; the last entry comes from a string resource, while the
            // other four are fixed text.
            Text(
                text = tipStringList[index],
                color = if (index == 4) Color.White else colorResource(id = R.color.btn_blue),
                fontSize = 24.sp
            )
        }
    }
}
// Angle in degrees between the vectors a->b and b->c.
private fun getAngleBetweenThreePoints(a: Point, b: Point, c: Point): Float {
    val ab = Point(b.x - a.x, b.y - a.y)
    val bc = Point(c.x - b.x, c.y - b.y)
    val dotProduct = ab.x * bc.x + ab.y * bc.y
    val lengthProductAb = sqrt((ab.x * ab.x + ab.y * ab.y).toDouble()).toFloat()
    val lengthProductBc = sqrt((bc.x * bc.x + bc.y * bc.y).toDouble()).toFloat()
    val cosTheta = dotProduct / (lengthProductAb * lengthProductBc)
    val angle = acos(cosTheta.toDouble()).toFloat()
    // acos yields 0..π radians, so the result lies between 0 and 180 degrees.
    return Math.toDegrees(angle.toDouble()).toFloat()
}
/**
 * Maps a clockwise sweep to a band: up to 75 gives 0, up to 150 gives 1, up to 250 gives 2, up to
 * 330 gives 3, and anything else gives 4. For example, 200 gives 2 and 345 gives 4. The angle
 * helper returns NaN when a vector has zero length, such as a touch on the exact centre; NaN fails
 * every comparison and also gives 4.
 */
private fun getIndex(sweepAngle: Float): Int {
    return when {
        0.0 <= sweepAngle && sweepAngle <= 75.0 -> {
            0
        }
        sweepAngle <= 150 -> {
            1
        }
        sweepAngle <= 250 -> {
            2
        }
        sweepAngle <= 330 -> {
            3
        }
        else -> {
            4
        }
    }
}
