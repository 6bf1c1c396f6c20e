package com.brivadex.fire.shared.widget.picker

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector behind [FilterFlow]: passes on only `true` values.
 */
internal class FilterCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // Each false is dropped here, so it never reaches downstream.
        if (value) downstream.emit(value)
    }
}
