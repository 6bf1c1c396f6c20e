/*
 * Draws one dashboard card: a header row with DashBoardItemTips, the title and the unit string,
 * above a row of up to three labelled values. Labels come from string resource ids in the map,
 * while values arrive as already formatted strings.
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.feature.kestrel.shared.view.Color8ETextWith14Sp
import com.brivadex.fire.feature.kestrel.shared.view.WhiteTextWith16Sp
import com.brivadex.fire.feature.kestrel.shared.view.WhiteTextWith22Sp

@Composable
fun DashBoardItemCommon(
    title: String,
    childTitleMapCommon: Map<Int, Int>,
    unitString: String,
    numLeft: String,
    numMiddle: String,
    numRight: String
) {
    DashBoardCommonItemColumn(Modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp, vertical = 7.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            DashBoardItemTips()
            WhiteTextWith16Sp(title)
            // Weight 1f takes all free width, so the unit is pushed to the right end whatever the
            // title length.
            Spacer(modifier = Modifier.weight(1f))
            WhiteTextWith16Sp(unitString)
        }
        // Weight 1f gives this row the height left over after the header row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Slots 0..2 show the left, middle and right value when a title is mapped for them
            for (i in 0 until 3) {
                // Keys outside 0..2 are ignored and a missing key drops that column, so a map {0
                // to a, 2 to b} gives two half-width columns showing numLeft and numRight.
                childTitleMapCommon[i]?.let {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.SpaceEvenly,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The mapped value is used as a string resource id, so an int that is not
                        // one makes the lookup throw.
                        Color8ETextWith14Sp(stringResource(it))
                        // Slot 1 shows numMiddle, slot 2 numRight, and slot 0 falls through to
                        // numLeft.
                        WhiteTextWith22Sp(
                            when (i) {
                                1 -> numMiddle
                                2 -> numRight
                                else -> numLeft
                            }
                        )
                    }
                }
            }
        }
    }
}
