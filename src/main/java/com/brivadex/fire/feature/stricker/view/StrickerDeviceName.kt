/*
 * Draws a tappable card row showing a device name between a leading device icon and a trailing
 * arrow, and passes taps to the caller's onClick.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R

@Composable
fun StrickerDeviceName(deviceName: String, onClick: () -> Unit) {
    // Modifier order sets the geometry. The outer padding comes first, so the clip, background and
    // 56dp height cover only the inner card, and the row takes 20 + 56 = 76dp of height. Because
    // clickable follows clip, taps and the ripple are bounded by the rounded card, not by the
    // margins.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 17.dp,
                top = 20.dp,
                end = 17.dp,
                bottom = 0.dp
            )
            .clip(shape = RoundedCornerShape(15.dp))
            .background(color = colorResource(id = R.color.bg26))
            .height(56.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.iv_striker_pro),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 16.dp)
                .size(24.dp)
        )
        Text(
            text = deviceName,
            modifier = Modifier.padding(start = 17.dp),
            color = Color.White,
            fontSize = 16.sp
        )
        // The weighted spacer takes all width left after the icon and name, which pushes the arrow
        // to the card's end edge.
        Spacer(modifier = Modifier.weight(1f))
        // 13dp top and bottom padding plus the 20dp size gives 46dp, which fits inside the 56dp
        // row.
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    top = 13.dp,
                    end = 14.dp,
                    bottom = 13.dp
                )
                .size(
                    20.dp
                )
        )
    }
}
