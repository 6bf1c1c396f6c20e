/*
 * Wraps V3SelectorContent in a full-width rounded panel with a translucent background and 14dp
 * side padding. It passes through the selection index, both mode values, and their change and
 * click callbacks unchanged.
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
fun ModeForV3(
    unSetSelectStateIndex: Int,
    semiMode: Int, onSemiChange: (index: Int) -> Unit,
    onSemiClick: () -> Unit,
    autoMode: Int,
    onAutoChange: (index: Int) -> Unit,
    onAutoClick: () -> Unit,
    defaultShowType: Boolean, showTypeClick: () -> Unit
) {
    // Padding comes after background, so the 14dp side insets stay inside the colored rounded area
    // instead of outside it.
    V3SelectorContent(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(R.color.search_transparent_bg))
            .padding(start = 14.dp, end = 14.dp),
        unSetSelectStateIndex = unSetSelectStateIndex,
        semiMode = semiMode,
        onSemiChange = onSemiChange,
        onSemiClick = onSemiClick,
        autoMode = autoMode,
        onAutoChange = onAutoChange,
        onAutoClick = onAutoClick,
    )
}
