/*
 * Draws one settings row inside a rounded, translucent card: an icon chosen from the connected
 * device model, a fixed label, the passed-in device name and a right arrow. A tap anywhere on the
 * row calls onClick.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.shared.view.Image25dp
import com.brivadex.fire.shared.view.RowHeight56PaddingH16
import com.brivadex.fire.shared.view.SpacerHorizontal
import com.brivadex.fire.shared.view.TextWhite50_14sp_ellipsis
import com.brivadex.fire.shared.view.TextWhite_16sp

@Composable
fun SettingItemDeviceName(deviceName: String, onClick: () -> Unit) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight(), ) {
        Column(
            Modifier
                .fillMaxWidth()
                .animateContentSize()
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(id = R.color.search_transparent_bg))
        )
        {
            RowHeight56PaddingH16(onClick = onClick) {
                // Icon depends on the connected device model
                if (GlobalData.isV3Red() || GlobalData.isV3Button()) {
                    Image25dp(id = R.drawable.setting_device_name_v3)
                } else if (GlobalData.isV2Button()) {
                    Image25dp(id = R.drawable.setting_device_name_v2_se)
                } else {
                    Image25dp(id = R.drawable.setting_device_name_v2)
                }
                SpacerHorizontal(width = 10.dp)
                TextWhite_16sp(text = stringResource(id = R.string.ble_name_set))
                // The weighted spacer takes the leftover width, pushing the device name and arrow
                // to the trailing edge.
                Spacer(modifier = Modifier.weight(1f))
                TextWhite50_14sp_ellipsis(text = deviceName)
                SpacerHorizontal(width = 10.dp)
                Image25dp(id = R.drawable.setting_arrow_right)
            }
        }
    }
}
