package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

/**
 * Selects the item nearest to the top of the list and scrolls to it.
 */
internal class ScrollToSelectedItem(
    private val contentHeight: Float,
    private val state: LazyListState,
    private val items: List<String>,
    private val onItemSelected: (index: Int, item: String) -> Unit,
    private val firstVisibleItemIndex: MutableState<Int>
) : suspend (Boolean) -> Unit {

    /**
     * The Boolean is ignored. With contentHeight 40, an offset of 25 (not below 20) picks the next
     * index.
     */
    override suspend fun invoke(value: Boolean) {
        // Past half of an item's height the next item is taken.
        val index = if (state.firstVisibleItemScrollOffset < contentHeight / 2) firstVisibleItemIndex.value
        else firstVisibleItemIndex.value + 1
        // The +1 branch can reach items.size; then no item is selected, but the scroll still runs.
        if (index < items.size) onItemSelected(index, items[index])
        state.animateScrollToItem(index)
    }
}
