/*
 * Draws a full-width, pill-shaped tappable Box whose background colour and click handling both
 * follow isBtnEnabled, with a white label on top.
 */
package com.brivadex.fire.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * @Description 圆角按钮
 */
@Composable
fun RoundCornerButton(
    modifier: Modifier,
    title: String,
    isBtnEnabled: Boolean = true,
    enableColor: Color,
    disableColor: Color,
    height: Dp,
    textSize: TextUnit = TextUnit.Unspecified,
    onClick: () -> Unit
) {
    // Corner radius is half the height, so the ends are fully round; for example, a height of
    // 48.dp gives a 24.dp radius. The clip comes before clickable and background, so both the
    // ripple and the fill are cut to that shape.
    Box(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(height / 2))
            .clickable { // 仅在按钮可用时响应点击
                if (isBtnEnabled) onClick()
            }
            .background(
                if (isBtnEnabled) enableColor else disableColor
            )
            .height(height),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier.align overrides the Box's TopStart contentAlignment to center the label, and
        // the label stays white in either state.
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = title,
            color = Color.White,
            fontSize = textSize
        )
    }
}
