/*
 * Reports on each call whether the LazyListState currently has a scroll in progress.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.lazy.LazyListState

private class IsScrollingProvider(private val state: LazyListState) : () -> Boolean {
    override fun invoke(): Boolean = state.isScrollInProgress
}
