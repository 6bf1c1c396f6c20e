/*
 * Adapts a callback into a FlowCollector, handing each emitted FlameMode straight to it.
 */
package com.brivadex.fire.feature.stricker.model

import com.brivadex.fire.feature.stricker.bean.FlameMode
import kotlinx.coroutines.flow.FlowCollector

internal class FlameModeCollector(
    private val callback: (FlameMode) -> Unit,
) : FlowCollector<FlameMode> {
    override suspend fun emit(value: FlameMode) {
        // The flow waits for this callback to return before emitting again.
        callback.invoke(value)
    }
}
