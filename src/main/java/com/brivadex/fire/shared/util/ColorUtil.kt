/*
 * Converts a Compose colour to HSL through its ARGB int and AndroidX ColorUtils. It also maps a
 * channel fraction to 0..255 by rounding and clamping, so 0.5 gives 128 and 1.2 gives 255.
 */
package com.brivadex.fire.shared.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

object ColorUtil {
    /** [hue 0..360, saturation 0..1, lightness 0..1] of [color]. */
    fun colorToHSL(color: Color): FloatArray {
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(color.toArgb(), hsl)
        return hsl
    }
}

/** A colour channel fraction 0..1 as 0..255. */
fun fractionToRGBRange(fraction: Float): Int = (fraction * 255).roundToInt().coerceIn(0, 255)
