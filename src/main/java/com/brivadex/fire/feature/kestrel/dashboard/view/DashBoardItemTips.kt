/*
 * Draws a rounded orange bar 2dp wide and 14dp tall, followed by a 12dp gap, as the marker placed
 * before a dashboard card title.
 */
package com.brivadex.fire.feature.kestrel.dashboard.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brivadex.fire.theme.MyColor

@Composable
fun DashBoardItemTips() {
    // 标题提示
    Spacer(
        modifier = Modifier
            .height(14.dp)
            .width(2.dp)
            .background(
                color = MyColor.orange9500,
                shape = RoundedCornerShape(1.dp)
            )
    )
    // This spacer adds no color; it keeps the title text that follows in the caller's Row 12dp
    // away from the bar.
    Spacer(modifier = Modifier.width(12.dp))
}
