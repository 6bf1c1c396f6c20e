/*
 * Shows the year-month label of one block of groups as a header, with 12dp start padding, 18sp
 * text and a theme color; the entry's group list is not read here.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.feature.stricker.bean.StrickerGroup
import com.brivadex.fire.feature.stricker.bean.StrickerYearMonth
import com.brivadex.fire.theme.MyColor

@Composable
fun YearMonthHeader(yearMonthGroupKV: Map.Entry<StrickerYearMonth, List<StrickerGroup>>) {
    Text(
        yearMonthGroupKV.key.yearMonth,
        modifier = Modifier.padding(start = 12.dp),
        color = MyColor.color8E8E93,
        fontSize = 18.sp,
    )
}
