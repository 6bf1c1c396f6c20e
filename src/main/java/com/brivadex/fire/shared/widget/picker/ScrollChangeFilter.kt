/*
 * Forwards each value downstream only when it differs from the list's current first visible index,
 * so an index already at the top is dropped.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.flow.FlowCollector

class ScrollChangeFilter(
    private val collector: FlowCollector<Int>,
    private val yearSelectorState: LazyListState,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        if (yearSelectorState.firstVisibleItemIndex != value) {
            collector.emit(value)
        }
    }
}
