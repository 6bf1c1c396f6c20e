/*
 * Builds the full-width V3SE mode panel by composing one styled modifier (clipped to 10 dp rounded
 * corners, filled with a translucent background color, padded 14 dp at the sides) and passing it
 * to V3SelectorContent. The semi and auto mode values and their change and click callbacks are
 * forwarded unchanged.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R

@Composable
fun ModeForV3SE(
    unSetSelectStateIndex: Int,
    semiMode: Int,
    onSemiChange: ((Int) -> Unit),
    onSemiClick: (() -> Unit),
    autoMode: Int,
    onAutoChange: (Int) -> Unit,
    onAutoClick: () -> Unit,
    defaultShowType: Boolean,
    showTypeClick: () -> Unit,
) {
    // Clip comes before background so the color fills only the rounded shape, and padding comes
    // last so it insets the content without shrinking the painted area.
    val rootModifier = Modifier
        .fillMaxWidth()
        .clip(
            shape = RoundedCornerShape(
                10.dp
            )
        )
        .background(colorResource(id = R.color.search_transparent_bg))
        .padding(start = 14.dp, end = 14.dp)
    V3SelectorContent(
        modifier = rootModifier,
        unSetSelectStateIndex = unSetSelectStateIndex,
        semiMode = semiMode,
        onSemiChange = onSemiChange,
        onSemiClick = onSemiClick,
        autoMode = autoMode,
        onAutoChange = onAutoChange,
        onAutoClick = onAutoClick,
    )
}
