/*
 * Draws a dashboard card with a power header and three labelled readings: a battery percentage and
 * two caller-supplied strings. DashBoardItemBattery wraps its content in
 * DashBoardCommonItemColumn. A tips row and the title sit on top, and three equal-width columns
 * follow, each with a small grey label above a large value.
 */
package com.brivadex.fire.feature.kestrel.dashboard.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R
import com.brivadex.fire.feature.kestrel.shared.view.Color8ETextWith14Sp
import com.brivadex.fire.feature.kestrel.shared.view.WhiteTextWith16Sp
import com.brivadex.fire.feature.kestrel.shared.view.WhiteTextWith22Sp

@Composable
fun DashBoardItemBattery(
    numLeft: Int, numMiddle: String, numRight: String
) {
    // Keys 0 to 2 match the loop indices below, so this order sets the column order. A missing key
    // would make the lookup return null and silently drop that column.
    val childTitleMapBattery = mapOf(
        0 to stringResource(R.string.berttery),
        1 to stringResource(R.string.hourse),
        2 to stringResource(R.string.minute)
    )

    DashBoardCommonItemColumn(modifier = Modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp, vertical = 7.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,

            ) {
            DashBoardItemTips()
            WhiteTextWith16Sp(title = stringResource(R.string.power_title))

            // The weighted spacer takes the leftover width, keeping the tips icon and title pinned
            // to the start.
            Spacer(modifier = Modifier.weight(1f))


        }
        // weight(1f) lets this row take the card height left after the header, so each column's
        // fillMaxHeight has a bounded height to spread its two texts across.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each column gets weight(1f), so the three share the row width equally.
            for (i in 0..2) {
                childTitleMapBattery[i]?.let { it1 ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.SpaceEvenly,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Color8ETextWith14Sp(title = it1)
                        WhiteTextWith22Sp(
                            title =
                            when (i) {
                                // Only the left value gets a percent sign, so 72 shows as "72%".
                                // The other two strings are shown exactly as passed.
                                0 -> "$numLeft%"
                                1 -> numMiddle
                                2 -> numRight
                                else -> "$numLeft%"
                            }, color =
                            // Battery level is coloured by charge; the other values stay white
                            if (i == 0) {
                                // Thresholds are inclusive: 50 and above is green, 30 to 49
                                // yellow, and below 30 red. So 30 shows yellow, while 29 and any
                                // negative value show red.
                                if (numLeft >= 50)
                                    Color.Green
                                else if (numLeft >= 30)
                                    Color.Yellow
                                else
                                    Color.Red
                            } else {
                                Color.White
                            }
                        )
                    }
                }
            }
        }
    }
}
