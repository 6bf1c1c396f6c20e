package com.brivadex.fire.feature.kestrel.dashboard.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brivadex.fire.R
import com.brivadex.fire.data.ble.bean.BBResponse

/**
 * 发射计数: shots of this session (left) and of the device's lifetime (right).
 */
@Composable
fun DashBoardItemBB(bb: BBResponse) {
    DashBoardItemCommon(
        title = stringResource(R.string.bb_count_title),
        childTitleMapCommon = mapOf(0 to R.string.bb_session, 2 to R.string.total),
        unitString = "",
        numLeft = bb.count.toString(),
        numMiddle = "",
        numRight = bb.total.toString()
    )
}
