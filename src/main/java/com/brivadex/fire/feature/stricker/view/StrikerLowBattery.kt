/*
 * Draws a full-width rounded card holding a low-battery icon, a label, and an on/off toggle image
 * chosen by lowBatteryOpen. The composable keeps no toggle state of its own. A tap only calls
 * onToggleClick, so the caller must flip lowBatteryOpen and recompose before the image changes.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R

@Composable
fun StrikerLowBattery(
    lowBatteryOpen: Boolean,
    onToggleClick: () -> Unit,
) {
    // Padding comes before clip and background, so the 17.dp margin stays outside the card. Clip
    // precedes background so the fill takes the 15.dp rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 17.dp, top = 20.dp, end = 17.dp, bottom = 20.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(colorResource(id = R.color.bg26)),
    ) {
        Image(
            painter = painterResource(id = R.drawable.strciker_low_battery),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 16.dp)
                .size(24.dp)
                .align(Alignment.CenterStart)
        )
        // The 56.dp start padding comes from the 16.dp icon inset plus the 24.dp icon width, which
        // leaves a 16.dp gap before the label.
        Text(
            text = stringResource(id = R.string.low_bettery_waring),
            modifier = Modifier
                .padding(start = 56.dp)
                .align(Alignment.CenterStart),
            color = Color.White,
            fontSize = 18.sp
        )
        // Remembered so the same interaction source survives recomposition. With indication set to
        // null, the toggle shows no ripple when tapped.
        val interactionSource = remember { MutableInteractionSource() }
        // The 13.dp top and bottom padding around the 31.dp image gives the toggle a 57.dp-tall
        // slot. That padding sits outside the clickable modifier, so it is not part of the tap
        // area.
        Image(
            painter = painterResource(
                id = if (lowBatteryOpen) R.drawable.stricker_btn_on
                else R.drawable.stricker_btn_off,
            ),
            contentDescription = "",
            modifier = Modifier
                .padding(top = 13.dp, end = 14.dp, bottom = 13.dp)
                .width(51.dp)
                .height(31.dp)
                .align(Alignment.CenterEnd)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onToggleClick() },
                )
        )
    }
}
