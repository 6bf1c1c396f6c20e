/*
 * Animates the year list so the item at the received value becomes the first visible one.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.lazy.LazyListState

private class YearScrollAction(private val yearSelectorState: LazyListState) : suspend (Int) -> Unit {
    override suspend fun invoke(year: Int) {
        yearSelectorState.animateScrollToItem(year)
    }
}
