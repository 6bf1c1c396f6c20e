/*
 * Draws a non-clickable card row with a localized version label on the left and the supplied
 * version string at the right edge. It is styled like the device name card but has no top gap.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R

@Composable
fun StrickerDeviceVersion(deviceVersion: String) {
    // Clip, height and background come before the last horizontal padding. The background
    // therefore fills the full 56dp card, while both texts are inset 20dp from its rounded edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 17.dp,
                top = 0.dp,
                end = 17.dp,
                bottom = 0.dp
            )
            .clip(shape = RoundedCornerShape(15.dp))
            .height(56.dp)
            .background(color = colorResource(id = R.color.bg26))
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.version),
            color = Color.White,
            fontSize = 18.sp
        )
        // The weighted spacer absorbs the remaining width, so the version value is right-aligned
        // however short it is.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = deviceVersion,
            color = Color.White,
            fontSize = 18.sp
        )
    }
}
