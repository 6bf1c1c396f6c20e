/*
 * Maps each incoming year to its position in the selector's year list before emitting it.
 */
package com.brivadex.fire.shared.widget.picker

import kotlinx.coroutines.flow.FlowCollector

class YearIndexCollector(
    private val collector: FlowCollector<Int>,
    private val selectorState: TimeSelectorState,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // A year absent from the list is emitted as -1.
        val index = selectorState.yearList.indexOf(value.toString())
        collector.emit(index)
    }
}
