/*
 * Draws one rounded, tinted settings row with a password icon, the reset label and a trailing
 * arrow, and passes taps to onClick.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R
import com.brivadex.fire.shared.view.Image25dp
import com.brivadex.fire.shared.view.RowHeight56PaddingH16
import com.brivadex.fire.shared.view.SpacerHorizontal
import com.brivadex.fire.shared.view.TextWhite_16sp

/**
 * Row that opens the device password dialog.
 */
@Composable
fun SettingItemPassword(onClick: () -> Unit) {
    // Clip comes before background, so the tinted fill takes the 10 dp rounded corners;
    // animateContentSize smooths any change in the row's size.
    Column(
        Modifier
            .fillMaxWidth()
            .animateContentSize()
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(id = R.color.search_transparent_bg))
    ) {
        // onClick goes to the row helper unchanged, so the whole row is the tap target.
        RowHeight56PaddingH16(onClick = onClick) {
            Image25dp(id = R.drawable.ic_pwd)
            SpacerHorizontal(width = 10.dp)
            TextWhite_16sp(text = stringResource(id = R.string.reset_password))
            // The weighted spacer takes all free width and pushes the arrow to the row's end,
            // whatever the label's length.
            Spacer(modifier = Modifier.weight(1f))
            Image25dp(id = R.drawable.setting_arrow_right)
        }
    }
}
