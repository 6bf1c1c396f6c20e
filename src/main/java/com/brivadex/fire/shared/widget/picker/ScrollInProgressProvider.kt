/*
 * Exposes the list's current isScrollInProgress as a no-argument Boolean function, which is read
 * fresh on each call.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.lazy.LazyListState

internal class ScrollInProgressProvider(
    private val lazyListState: LazyListState,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return lazyListState.isScrollInProgress
    }
}
