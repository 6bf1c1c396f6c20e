/*
 * Flow wrapper that, on each collect, routes upstream values through a fresh ScrollChangeFilter,
 * checked against the list state at the moment each value arrives.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScrollChangeFilterFlow(
    private val flow: Flow<Int>,
    private val yearSelectorState: LazyListState,
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        val filter = ScrollChangeFilter(collector, yearSelectorState)
        flow.collect(filter)
    }
}
