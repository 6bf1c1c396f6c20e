/*
 * Wraps a Boolean flow so its values reach the collector only through the offset-zero false filter
 * of ScrollEndFilterCollector.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollEndFilterFlow(
    private val transformFlow: Flow<Boolean>,
    private val lazyListState: LazyListState,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A new filter is built for each collect call, so separate collections share no state.
        transformFlow.collect(
            ScrollEndFilterCollector(
                collector = collector,
                lazyListState = lazyListState
            )
        )
    }
}
