/*
 * Draws a full-width, 63dp-high rounded card row: a tips element, then the localized version label
 * on the left, with the given version text pushed to the right edge.
 */
package com.brivadex.fire.feature.kestrel.dashboard.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.brivadex.fire.R
import com.brivadex.fire.feature.kestrel.shared.view.WhiteTextWith16Sp
import com.brivadex.fire.feature.kestrel.shared.view.WhiteTextWith22Sp
import com.brivadex.fire.theme.MyColor

@Composable
fun DashBoardItemVersion(versionString: String) {
    // The background comes before the row's padding, so the tint fills the whole card while the
    // 17dp padding only insets the contents.
    val modifier = Modifier
        .fillMaxWidth()
        .height(63.dp)
        .background(MyColor.white0D, RoundedCornerShape(10.dp))

    Row(
        modifier = modifier
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        DashBoardItemTips()

        WhiteTextWith16Sp(stringResource(id = R.string.version))

        // The weighted spacer takes all leftover width, which pushes the version text to the right
        // end.
        Spacer(modifier = Modifier.weight(1f))

        WhiteTextWith22Sp(versionString)
        // This adds to the row's 17dp end padding, so the version text sits 34dp from the card's
        // right edge.
        Spacer(modifier = Modifier.width(17.dp))
    }
}
