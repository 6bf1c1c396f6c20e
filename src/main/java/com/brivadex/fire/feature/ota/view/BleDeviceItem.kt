/*
 * Renders one tappable row for a BLE device in the OTA feature, with an icon, the caller's name
 * and MAC strings, and a right arrow. A tap reports the passed device object through onClick, and
 * the MAC line turns red when that device's showWarning flag is set.
 */
package com.brivadex.fire.feature.ota.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivadex.fire.R
import com.brivadex.fire.feature.ota.bean.EshooterDevice
import com.brivadex.fire.theme.MyColor

@Composable
fun BleDeviceItem(
    modifier: Modifier = Modifier,
    @DrawableRes id: Int,
    device: EshooterDevice,
    name: String,
    mac: String,
    onClick: (device: EshooterDevice) -> Unit
) {
    // Remembered so the same source survives recomposition; it goes to clickable with a null
    // indication, so taps draw no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Clip comes before background so the fill is rounded, and clickable comes after the 15 dp
    // horizontal padding, so only the padded inner area takes taps.
    Row(
        modifier
            .fillMaxWidth()
            .height(84.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(MyColor.white10)
            .padding(horizontal = 15.dp)
            .clickable(interactionSource, null) {
                // The callback gets the device object rather than the name or mac strings, which
                // are only displayed.
                onClick.invoke(device)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = id),
            contentDescription = "",
            modifier = Modifier.size(56.dp)
        )

        // With weight 1f, the text takes all the width left between the 56 dp icon and the 21 dp
        // arrow. This pushes the arrow to the right edge and leaves no free space for the row's
        // centered arrangement to act on.
        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = name, color = Color.White, fontSize = 18.sp)
            Text(
                text = mac,
                color = if (device.showWarning) Color.Red else Color.White, fontSize = 15.sp
            )
        }

        Image(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = "",
            modifier = Modifier.size(21.dp)
        )
    }
}
