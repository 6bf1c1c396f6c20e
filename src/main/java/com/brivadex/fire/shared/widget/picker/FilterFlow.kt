package com.brivadex.fire.shared.widget.picker

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that only emits the `true` values of [flow].
 */
internal class FilterFlow(private val flow: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect wraps the given collector in a new FilterCollector.
        flow.collect(FilterCollector(collector))
    }
}
