/*
 * Draws a hue-selection ring with a coloured preview ring at its centre, and keeps both in step
 * with a shared flow of single-colour parameters. The flow's colour is converted to HSL and held
 * as remembered hue, saturation and lightness state. A LaunchedEffect re-seeds that state whenever
 * the colour changes, and snaps it to the matching preset colour for the basic modes. Dragging the
 * ring reports a fully saturated, mid-lightness colour through onColorChange. The canvas paints
 * its arcs from the same state, so drags show up at once.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.brivadex.fire.feature.stricker.StrickerUtil
import com.brivadex.fire.feature.stricker.bean.FlameMode
import com.brivadex.fire.feature.stricker.bean.SingleColorParam
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColor1
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColor2
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColor3
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColor4
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColor5
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColor6
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColor7
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColor8
import com.brivadex.fire.shared.util.ColorUtil
import com.brivadex.fire.shared.util.fractionToRGBRange
import com.brivadex.fire.shared.view.colorpicker.SelectorRingHueAdaptSelectionRadius

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun ColorPickerView(
    singleColorParamFlow: MutableStateFlow<SingleColorParam>,
    onColorChange: (Int, Int, Int) -> Unit,
) {
    // collectAsState makes the composable recompose on every new emission, which re-runs the HSL
    // conversion below.
    val singleColorParam by singleColorParamFlow.collectAsState()

    val backgroundColor = Color.Transparent
    val ringBorderColor = Color.Black
    val ringBorderStrokeWidth = 4.dp

    // Recomputed on every recomposition, but the remember blocks below read it only on first
    // composition.
    var hslArray = ColorUtil.colorToHSL(singleColorParam.color)

    // remember has no keys, so these values survive recompositions unchanged. Later flow colours
    // reach them only through the effect below.
    var hue: Float by remember { mutableStateOf(hslArray[0]) }
    var saturation: Float by remember { mutableStateOf(hslArray[1]) }
    var lightness: Float by remember { mutableStateOf(hslArray[2]) }

    // Keyed on the colour value, so this runs on first composition and again only when a different
    // colour arrives, not on unrelated parameter changes.
    LaunchedEffect(singleColorParam.color) {
        // The mode is derived from the RGB value itself, not read from singleColorParam.colorMode.
        var mode = StrickerUtil.filterSingleColorModeByRGB(singleColorParam.color)
        // Basic modes snap to their preset colour, the others keep the current one
        when (mode) {
            FlameMode.SingleColor,
            FlameMode.Rainbow,
            FlameMode.DynamicRainbow,
            -> hslArray = ColorUtil.colorToHSL(singleColorParam.color)

            FlameMode.BASIC_1 -> hslArray = ColorUtil.colorToHSL(StrickerBasicColor1)
            FlameMode.BASIC_2 -> hslArray = ColorUtil.colorToHSL(StrickerBasicColor2)
            FlameMode.BASIC_3 -> hslArray = ColorUtil.colorToHSL(StrickerBasicColor3)
            FlameMode.BASIC_4 -> hslArray = ColorUtil.colorToHSL(StrickerBasicColor4)
            FlameMode.BASIC_5 -> hslArray = ColorUtil.colorToHSL(StrickerBasicColor5)
            FlameMode.BASIC_6 -> hslArray = ColorUtil.colorToHSL(StrickerBasicColor6)
            FlameMode.BASIC_7 -> hslArray = ColorUtil.colorToHSL(StrickerBasicColor7)
            FlameMode.BASIC_8 -> hslArray = ColorUtil.colorToHSL(StrickerBasicColor8)
            else -> null
        }

        // For modes not listed, hslArray still holds the conversion of the flow colour made during
        // this composition, so the state falls back to that colour.
        hue = hslArray[0]
        saturation = hslArray[1]
        lightness = hslArray[2]
    }

    // Fractions of the available width; the inner fraction also sizes the preview ring.
    val ringOuterRadiusFraction = 0.69f
    val ringInnerRadiusFraction = 0.43f

    BoxWithConstraints {
        // Free hue dragging is turned off only when the stored colorMode is BASIC_8, whatever mode
        // the RGB value maps to.
        var isAllowedFreeDragHue = singleColorParam.colorMode != FlameMode.BASIC_8

        // Example: maxWidth 300dp gives 300 × 0.43 × 0.88 = 113.52dp, and a stroke of 29.52dp.
        val selectionRingSize: Dp = (maxWidth * ringInnerRadiusFraction * 0.88f)
        val strokeWidth = selectionRingSize * 0.26f

        val width = selectionRingSize

        val gradientColorsModifier = Modifier
            .align(Alignment.Center)
            .width(width)
            .aspectRatio(1f)

        // onHueChange forces saturation 1 and lightness 0.5, so any drag discards the previous
        // saturation and lightness and yields a pure hue. Setting local state first recolours the
        // preview before any flow update comes back.
        SelectorRingHueAdaptSelectionRadius(
            modifier = Modifier.fillMaxWidth(1f),
            hue = hue,
            ringOuterRadiusFraction = ringOuterRadiusFraction,
            ringInnerRadiusFraction = ringInnerRadiusFraction,
            ringBorderColor = ringBorderColor,
            ringBorderStrokeWidth = ringBorderStrokeWidth,
            ringBackground = backgroundColor,
            isAllowedFreeDragHue = isAllowedFreeDragHue,
            onHueChange = {
                hue = it
                saturation = 1f
                lightness = 0.5f
                val color = Color.hsl(
                    hue = hue,
                    saturation = saturation,
                    lightness = lightness
                )

                onColorChange(
                    fractionToRGBRange(color.red),
                    fractionToRGBRange(color.green),
                    fractionToRGBRange(color.blue)
                )
            }
        )

        Canvas(modifier = gradientColorsModifier) {
            val strokeMaxWidth = strokeWidth.toPx()
            // The radius is inset by half the stroke so the stroke stays inside the square. With
            // 113.52dp, the radius is 56.76 − 14.76 = 42dp, converted to pixels.
            val radius = (size.width / 2 - strokeMaxWidth / 2)
            val arcRect = Rect(
                left = size.width / 2 - radius,
                top = size.height / 2 - radius,
                right = size.width / 2 + radius,
                bottom = size.height / 2 + radius
            )

            // A full black circle forms the track that the coloured arcs sit on.
            drawArc(
                color = Color.Black,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = arcRect.topLeft,
                size = Size(width = arcRect.width, height = arcRect.height),
                style = Stroke(width = strokeMaxWidth)
            )

            // Three 90° arcs spaced 120° apart start at −75°, 45° and 165°, leaving 30° gaps of
            // black track between them.
            val angle = 120f
            val degreeOffset = -75

            for (i in 0 until 3) {
                // Each arc is 45% of the track width with round caps, so the black track shows on
                // both sides of the colour.
                drawArc(
                    color = Color.hsl(
                        hue = hue,
                        saturation = saturation,
                        lightness = lightness
                    ),
                    startAngle = angle * i + degreeOffset,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = arcRect.topLeft,
                    size = Size(width = arcRect.width, height = arcRect.height),
                    style = Stroke(
                        width = strokeMaxWidth * 0.45f,
                        cap = StrokeCap.Round
                    )
                )
            }
        }
    }
}
