/*
 * Flow wrapper that, on each collect, turns upstream years into year-list indices through a fresh
 * YearIndexCollector, looking each one up as it arrives.
 */
package com.brivadex.fire.shared.widget.picker

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class YearIndexFlow(
    private val flow: Flow<Int>,
    private val selectorState: TimeSelectorState,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        val yearIndexCollector = YearIndexCollector(collector, selectorState)
        flow.collect(yearIndexCollector)
    }
}
