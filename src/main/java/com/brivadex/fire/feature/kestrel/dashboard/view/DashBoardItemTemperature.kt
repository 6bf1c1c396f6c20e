/*
 * Shows a tappable dashboard card with minimum, current and maximum temperatures, and switches all
 * three between Celsius and Fahrenheit on each tap. A remembered boolean holds the unit, and the
 * click modifier on the whole card flips it, which recomposes both the unit label in the title and
 * the three values. The header row places the accent bar from DashBoardItemTips before the title,
 * and the three value columns share the remaining height equally.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.brivadex.fire.R
import com.brivadex.fire.feature.kestrel.shared.view.Color8ETextWith14Sp
import com.brivadex.fire.feature.kestrel.shared.view.WhiteTextWith16Sp
import com.brivadex.fire.feature.kestrel.shared.view.WhiteTextWith22Sp

/**
 * 温度，点击后切换°C F
 */
@Composable
fun DashBoardItemTemperature(
    numLeft: Int,
    numMiddle: Int,
    numRight: Int
) {
    // Starts in Celsius and keeps its value across recompositions, but is created again as Celsius
    // whenever the card leaves and re-enters the composition.
    val isCelsius = remember { mutableStateOf(true) }
    // Keys 0 to 2 match the column index produced by repeat(3) below; a key missing here would
    // make the ?.let skip that column entirely.
    val typeMap = mapOf(
        0 to stringResource(R.string.min_ja),
        1 to stringResource(R.string.now),
        2 to stringResource(R.string.max_ja)
    )

    DashBoardCommonItemColumn(
        modifier = Modifier.clickable {
            // Every unit-dependent text in the card reads this one state, so a single tap changes
            // the header label and all three values together.
            isCelsius.value = !isCelsius.value
        }
    ) {
        // 标题
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp, vertical = 7.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            DashBoardItemTips()
            WhiteTextWith16Sp(stringResource(R.string.temperature_title))
            // Takes all leftover width, which pushes the unit label and arrow to the right edge of
            // the header.
            Spacer(modifier = Modifier.weight(1f))
            WhiteTextWith16Sp(stringResource(if (isCelsius.value) R.string.degree else R.string.degree_f))
            Image(
                painter = painterResource(id = R.drawable.icon_white_arrow),
                contentDescription = null,
                modifier = Modifier.width(18.dp).height(14.dp)
            )
        }

        // 最小 当前 最大
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Column 0 shows numLeft as the minimum, column 1 shows numMiddle as now, and column 2
            // shows numRight as the maximum.
            repeat(3) { col ->
                typeMap[col]?.let { type ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.SpaceEvenly
                    ) {
                        Color8ETextWith14Sp(type)
                        val celsius = when (col) {
                            0 -> numLeft
                            1 -> numMiddle
                            else -> numRight
                        }
                        // Rounds to one decimal, so 21 gives 32 + 37.8 = 69.8, then 698, then
                        // 69.8. Being a Double, Fahrenheit always prints a decimal point, such as
                        // 25 giving "77.0", while the Int Celsius value never does.
                        val fahrenheit = Math.round((32 + celsius * 1.8) * 10) / 10.0
                        WhiteTextWith22Sp(if (isCelsius.value) celsius.toString() else fahrenheit.toString())
                    }
                }
            }
        }
    }
}
