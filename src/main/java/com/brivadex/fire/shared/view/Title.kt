/*
 * Renders heading text in white at 18.sp, centered across the full width inside 10.dp padding.
 */
package com.brivadex.fire.shared.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * @Description 标题
 */

@Composable
fun Title(title: String) {
    // TextAlign.Center only centers within the Text's own width, so fillMaxWidth is what places
    // the title in the middle of its parent.
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        color = Color.White,
        fontSize = 18.sp,
        textAlign = TextAlign.Center
    )
}
