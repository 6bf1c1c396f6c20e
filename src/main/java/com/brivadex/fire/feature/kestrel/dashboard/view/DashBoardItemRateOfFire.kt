/*
 * Renders a tappable dashboard card showing a rate of fire as minimum, current and maximum
 * columns, each derived from one integer parameter. A remembered boolean picks the unit, and
 * tapping the card flips it. That triggers recomposition, which switches both the unit label in
 * the title row and the formula used for every column value.
 */
package com.brivadex.fire.feature.kestrel.dashboard.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R
import com.brivadex.fire.feature.kestrel.shared.view.Color8ETextWith14Sp
import com.brivadex.fire.feature.kestrel.shared.view.WhiteTextWith16Sp
import com.brivadex.fire.feature.kestrel.shared.view.WhiteTextWith22Sp

@Composable
fun DashBoardItemRateOfFire(numLeft: Int, numMiddle: Int, numRight: Int) {
    // Survives recomposition but starts as true (RPS) whenever the card enters composition anew;
    // false selects RPM.
    var defaultRPS by remember {
        mutableStateOf(true)
    }

    // Remembered so the map is built once; any index missing from it would make the let below skip
    // that column.
    val childTitleMapCommon = remember {
        mutableMapOf(
            0 to R.string.min_ja,
            1 to R.string.now,
            2 to R.string.max_ja,
        )
    }

    DashBoardCommonItemColumn(
        modifier = Modifier.clickable {
            // The whole card is the click target, so a tap anywhere toggles the unit.
            defaultRPS = !defaultRPS
        }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp, vertical = 7.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Title row
            DashBoardItemTips()
            WhiteTextWith16Sp(stringResource(id = R.string.rate_title))

            // The weighted spacer takes the leftover width, pushing the unit label and arrow to
            // the right edge.
            Spacer(modifier = Modifier.weight(1f))

            WhiteTextWith16Sp(
                stringResource(
                    id = if (defaultRPS) {
                        R.string.rps
                    } else {
                        R.string.rpm
                    }
                )
            )

            Image(
                painterResource(id = R.drawable.icon_white_arrow),
                contentDescription = null,
                modifier = Modifier
                    .width(18.dp)
                    .height(14.dp)
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalAlignment = Alignment.Top
        ) {
            // Each column gets weight 1f, so the three split the row width equally, ordered by
            // index left to right.
            repeat(3) { index ->
                childTitleMapCommon[index]?.let {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.SpaceEvenly,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Color8ETextWith14Sp(title = stringResource(id = it))
                        // The mapping is crosswise: the index 0 title column reads numRight and
                        // the index 2 title column reads numLeft.
                        val value = when (index) {
                            0 -> numRight
                            1 -> numMiddle
                            else -> numLeft
                        }

                        // The value is used as a divisor, e.g. 250 gives "4.0" in RPS (1000/250)
                        // and "240.0" in RPM (60000/250). Zero shows "0" instead of dividing.
                        // format follows the default locale, so the decimal mark may vary.
                        val content = if (value != 0) {
                            if (defaultRPS) {
                                "%.1f".format(1000f / value)
                            } else {
                                "%.1f".format(60000f / value)
                            }
                        } else {
                            "0"
                        }
                        WhiteTextWith22Sp(title = content)
                    }
                }
            }
        }
    }
}
