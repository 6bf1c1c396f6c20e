/*
 * Three thin wrappers around Material 3 Text, each fixing font size and color so a label needs
 * only its string.
 */
package com.brivadex.fire.feature.kestrel.shared.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.brivadex.fire.theme.MyColor

@Composable
fun WhiteTextWith16Sp(title: String) {
    androidx.compose.material3.Text(
        text = title,
        color = Color.White,
        fontSize = 16.sp
    )
}

@Composable
fun WhiteTextWith22Sp(title: String,  color: Color = Color.White) {
    androidx.compose.material3.Text(
        text = title,
        color = color,
        fontSize = 22.sp
    )
}

@Composable
fun Color8ETextWith14Sp(title: String) {
    androidx.compose.material3.Text(
        text = title,
        color = MyColor.color8E,
        fontSize = 14.sp
    )
}
