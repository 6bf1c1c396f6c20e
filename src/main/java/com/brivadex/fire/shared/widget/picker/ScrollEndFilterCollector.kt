/*
 * Forwards only false values to the wrapped collector and drops every true value.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollEndFilterCollector(
    private val collector: FlowCollector<Boolean>,
    private val lazyListState: LazyListState,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A false that arrives while the first visible item is partly scrolled is also dropped.
        if (!value && lazyListState.firstVisibleItemScrollOffset == 0) {
            collector.emit(value)
        }
    }
}
