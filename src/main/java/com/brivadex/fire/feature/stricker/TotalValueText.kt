/*
 * Composable content for the animated total that draws the target string as bold 20sp text in the
 * given color.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class TotalValueText(
    private val color: Color
) : @Composable AnimatedContentScope.(targetContent: String) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, targetContent: String) {
        // A literal "NaN" string is shown as "--" instead of the raw value.
        with(scope) { Text(
            text = if (targetContent == "NaN") "--" else targetContent,
            color = color,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        ) }
    }
}
