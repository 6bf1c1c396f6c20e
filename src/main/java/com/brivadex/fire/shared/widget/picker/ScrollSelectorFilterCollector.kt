/*
 * Passes an integer to the wrapped collector only when it differs from firstVisibleItemIndex at
 * that moment, and drops any value equal to it.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollSelectorFilterCollector(
    private val collector: FlowCollector<Int>,
    private val firstVisibleItemIndex: MutableState<Int>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value != firstVisibleItemIndex.value) {
            collector.emit(value)
        }
    }
}
