/*
 * Adds a lazy-list Spacer 42.dp wide whose height is contentHeight, a pixel value, turned into dp
 * with the given density.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

internal class ScrollSelectorFooterSpacer(
    private val density: Density,
    private val contentHeight: Float,
) {
    @Composable
    fun LazyItemScope.Item() {
        Spacer(
            modifier = Modifier.size(42.dp, with(density) { contentHeight.toDp() })
        )
    }
}
