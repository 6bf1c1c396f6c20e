package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.interaction.DragInteraction
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Collector behind [MapInteractionFlow]: emits whether a stop or cancel belongs to the
 * interaction seen just before it.
 */
internal class MapInteractionCollector(
    private val downstream: FlowCollector<Boolean>,
    private val lastInteraction: Ref.ObjectRef<DragInteraction?>
) : FlowCollector<DragInteraction> {

    override suspend fun emit(value: DragInteraction) {
        // A Stop or Cancel gives true when its start is the previous interaction. Other kinds
        // compare null, which is true while nothing has been seen.
        val match = when (value) {
            is DragInteraction.Stop -> value.start
            is DragInteraction.Cancel -> value.start
            else -> null
        } == lastInteraction.element
        // Set after the comparison, so the next event is checked against this one, whatever its
        // kind.
        lastInteraction.element = value
        downstream.emit(match)
    }
}
