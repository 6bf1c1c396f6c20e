/*
 * Shows a 16 sp label from a string resource, red when isError is true and FontColor6D otherwise.
 */
package com.brivadex.fire.feature.kestrel.sensor.shared.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.brivadex.fire.theme.MyColor

@Composable
fun TitleViewV3Test(id: Int, isError: Boolean) {
    // The id must be a valid string resource, since stringResource resolves it during composition.
    Text(
        text = stringResource(id),
        color = if (isError) Color.Red else MyColor.FontColor6D,
        fontSize = 16.sp
    )
}
