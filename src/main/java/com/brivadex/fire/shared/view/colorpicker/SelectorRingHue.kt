/*
 * Draws a square hue ring with a selector dot and turns taps and drags on it into hue angles.
 * Touches are mapped to hues, and the selector is placed, with one angle convention: 0° at the
 * right, increasing clockwise on screen. So a reported hue, fed back as hue, puts the dot under
 * the finger.
 */
package com.brivadex.fire.shared.view.colorpicker

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * A hue ring: the colour wheel between the inner and outer radius fractions, with a selector at
 * [hue] (degrees, 0 at the right, clockwise). Touching the ring reports the hue under the finger
 * when [isAllowedFreeDragHue].
 */
@Composable
fun SelectorRingHueAdaptSelectionRadius(
    modifier: Modifier = Modifier,
    hue: Float,
    ringOuterRadiusFraction: Float = 0.9f,
    ringInnerRadiusFraction: Float = 0.6f,
    ringBorderColor: Color = Color.Black,
    ringBorderStrokeWidth: Dp,
    ringBackground: Color = Color.Transparent,
    isAllowedFreeDragHue: Boolean = true,
    onHueChange: (Float) -> Unit,
) {
    // The pointerInput blocks are keyed on Unit and never restart, so they read the latest
    // callback and flag through these states instead of the first ones captured.
    val report by rememberUpdatedState(onHueChange)
    val allowed by rememberUpdatedState(isAllowedFreeDragHue)
    fun hueAt(position: Offset, width: Int, height: Int): Float {
        // Screen y grows downward, so atan2 gives clockwise angles in -180..180; a touch straight
        // below the centre gives 90, one above gives -90, which the wrap below turns into 270.
        val degrees = Math.toDegrees(atan2((position.y - height / 2f).toDouble(), (position.x - width / 2f).toDouble())).toFloat()
        return (degrees + 360f) % 360f
    }
    Canvas(
        modifier = modifier
            .aspectRatio(1f)
            .pointerInput(Unit) {
                detectTapGestures { if (allowed) report(hueAt(it, size.width, size.height)) }
            }
            .pointerInput(Unit) {
                detectDragGestures { change, _ ->
                    if (allowed) report(hueAt(change.position, size.width, size.height))
                }
            },
    ) {
        // With the default fractions on a 200 px canvas: radius 100, outer 90, inner 60, so the
        // ring is 30 px wide and centred at 75 px, and the selector radius is 12 px.
        val radius = size.minDimension / 2f
        val outer = radius * ringOuterRadiusFraction
        val inner = radius * ringInnerRadiusFraction
        val ringWidth = outer - inner
        val middle = (outer + inner) / 2f
        drawCircle(ringBackground, radius)
        val hues = (0..360 step 30).map { Color.hsl(it % 360f, 1f, 0.5f) }
        // A stroke as wide as the ring, drawn at the middle radius, fills inner to outer exactly;
        // the stops run 0 to 360 in steps of 30 and the last wraps to red, so the wheel closes.
        drawCircle(Brush.sweepGradient(hues, center), middle, style = Stroke(ringWidth))
        val border = ringBorderStrokeWidth.toPx()
        drawCircle(ringBorderColor, outer, style = Stroke(border))
        drawCircle(ringBorderColor, inner, style = Stroke(border))
        val angle = Math.toRadians(hue.toDouble())
        val selector = Offset(center.x + middle * cos(angle).toFloat(), center.y + middle * sin(angle).toFloat())
        drawCircle(Color.hsl(hue, 1f, 0.5f), ringWidth / 2.5f, selector)
        drawCircle(Color.White, ringWidth / 2.5f, selector, style = Stroke(border))
    }
}
