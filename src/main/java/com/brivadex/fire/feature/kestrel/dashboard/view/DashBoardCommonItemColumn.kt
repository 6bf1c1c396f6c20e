/*
 * Draws a dashboard card as a column whose children are stacked from the top-left, on a
 * MyColor.white0D background with 10dp rounded corners.
 */
package com.brivadex.fire.feature.kestrel.dashboard.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brivadex.fire.theme.MyColor

@Composable
fun DashBoardCommonItemColumn(
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier comes first in the chain, so any padding it adds sits outside the
    // fill, the height and the background set here.
    Column(
        modifier = modifier
            .fillMaxSize()
            .height(120.dp)
            .background(MyColor.white0D, RoundedCornerShape(10.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}
