/*
 * Narrows an interaction stream to drag events by forwarding only DragInteraction values
 * downstream.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector behind [DragInteractionFlow]: passes on only drag interactions.
 */
internal class DragInteractionCollector(
    private val downstream: FlowCollector<DragInteraction>
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        // Other interaction kinds are dropped without emitting, so downstream sees only drag
        // Start, Stop and Cancel events.
        if (value is DragInteraction) downstream.emit(value)
    }
}
