/*
 * Renders a full-width tappable tile, 63dp tall with 10dp rounded corners, showing the reset
 * string in red and passing taps to the caller's callback.
 */
package com.brivadex.fire.feature.kestrel.dashboard.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.theme.MyColor

@Composable
internal fun DashBoardItemReset(onClick : () -> Unit) {
    // The whole box is the tap area, not just the text, and each click goes straight to onClick
    // with no state kept here.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(63.dp)
            .background(color = MyColor.white0D, RoundedCornerShape(10.dp))
            .clickable(onClick = { onClick.invoke() }),
        contentAlignment = Alignment.TopStart
    ) {
        // The child's own Center alignment overrides the box's TopStart default, so the label sits
        // centered.
        Text(
            modifier = Modifier
                .align(Alignment.Center),
            text = stringResource(id = R.string.reset),
            color = Color.Red,
            fontSize = 21.sp
        )
    }

}
