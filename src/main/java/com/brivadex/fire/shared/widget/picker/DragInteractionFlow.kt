/*
 * Wraps an interaction flow so that its collectors receive only drag interactions, with the
 * filtering done per collection by DragInteractionCollector.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that only emits the drag interactions of [flow].
 */
internal class DragInteractionFlow(
    private val flow: Flow<Interaction>
) : Flow<DragInteraction> {

    override suspend fun collect(collector: FlowCollector<DragInteraction>) {
        // Each collect call collects the source again through a freshly built filtering collector.
        flow.collect(DragInteractionCollector(collector))
    }
}
