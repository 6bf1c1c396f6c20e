/*
 * Wraps an upstream Int flow so each collect call goes through ScrollSelectorFilterCollector,
 * which drops values equal to firstVisibleItemIndex as they arrive.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollSelectorFilterFlow(
    private val upstream: Flow<Int>,
    private val firstVisibleItemIndex: MutableState<Int>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(ScrollSelectorFilterCollector(collector, firstVisibleItemIndex))
    }
}
