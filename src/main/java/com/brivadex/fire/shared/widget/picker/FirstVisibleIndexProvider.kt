/*
 * Reads the LazyListState's first visible item index afresh on every call.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.lazy.LazyListState

private class FirstVisibleIndexProvider(private val state: LazyListState) : () -> Int {
    override fun invoke(): Int = state.firstVisibleItemIndex
}
