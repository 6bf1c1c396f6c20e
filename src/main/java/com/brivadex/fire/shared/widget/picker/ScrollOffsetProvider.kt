/*
 * Returns the current scroll offset within the first visible item on each call.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.lazy.LazyListState

private class ScrollOffsetProvider(private val state: LazyListState) : () -> Int {
    override fun invoke(): Int = state.firstVisibleItemScrollOffset
}
