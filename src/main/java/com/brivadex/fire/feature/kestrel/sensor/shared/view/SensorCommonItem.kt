/*
 * Draws a full-width settings section: a header row with the category icon, a 10 dp gap and the
 * title, followed by the caller's child content in the same column.
 */
package com.brivadex.fire.feature.kestrel.sensor.shared.view

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.brivadex.fire.shared.view.Image25dp
import com.brivadex.fire.shared.view.RowHeight56PaddingH16
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SpacerHorizontal
import com.brivadex.fire.shared.view.TextWhite_16sp

@Composable
fun SensorCommonItem(settingCategory: SettingCategory, child: @Composable () -> Unit) {
    // animateContentSize comes before clip, so size changes from the child animate and the 10 dp
    // rounded clip follows the animated bounds. The background is transparent.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .clip(RoundedCornerShape(10.dp)).background(Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RowHeight56PaddingH16({}) {
            Image25dp(settingCategory.categoryIcon)
            SpacerHorizontal(10.dp)
            TextWhite_16sp(settingCategory.title)
        }
        // The child is placed after the header inside the column, so it appears directly below it.
        child()
    }
}
