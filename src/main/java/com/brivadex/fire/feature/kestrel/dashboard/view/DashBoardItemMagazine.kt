/*
 * Shows a BBResponse's magazine rounds in the shared dashboard tile, with the current count on the
 * left and the capacity on the right.
 */
package com.brivadex.fire.feature.kestrel.dashboard.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brivadex.fire.R
import com.brivadex.fire.data.ble.bean.BBResponse

/**
 * 弹匣: rounds left in the magazine (left) of its capacity (right).
 */
@Composable
fun DashBoardItemMagazine(bb: BBResponse) {
    // Only the left and right numbers are filled; the middle number and the unit pass empty
    // strings, and the title map has keys 0 and 2 only.
    DashBoardItemCommon(
        title = stringResource(R.string.magazine_title),
        childTitleMapCommon = mapOf(0 to R.string.now, 2 to R.string.total),
        unitString = "",
        numLeft = bb.magazineCurrent.toString(),
        numMiddle = "",
        numRight = bb.magazineTotal.toString()
    )
}
