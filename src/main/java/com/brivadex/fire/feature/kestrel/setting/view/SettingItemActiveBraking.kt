/*
 * Draws one settings row for active braking: an icon, a label that takes the remaining width, and
 * an on/off toggle image. The row holds no state of its own, so the caller passes in the current
 * value and receives the requested new value through the callback.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R

@Composable
fun SettingItemActiveBraking(
    open: Boolean,
    onActiveBrakingChange: (Boolean) -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .height(55.5.dp)
            .padding(start = 16.dp, end = 14.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.setting_battery_warning),
            contentDescription = "",
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        // A weight of 1 makes the label fill the space between the icon and the toggle, which
        // pushes the toggle to the right edge.
        Text(
            stringResource(R.string.active_braking),
            modifier = Modifier.weight(1.0f),
            color = Color.White,
            fontSize = 16.sp
        )
        Image(
            painter = painterResource(
                id = if (open) R.drawable.setting_btn_on else R.drawable.setting_btn_off
            ),
            contentDescription = "",
            modifier = Modifier
                .width(51.dp)
                .height(31.dp)
                .clickable {
                    // Reports the inverted value, so open = true sends false. The toggle image
                    // changes only after the caller recomposes with the new open value.
                    onActiveBrakingChange(!open)
                },
        )
    }
}
