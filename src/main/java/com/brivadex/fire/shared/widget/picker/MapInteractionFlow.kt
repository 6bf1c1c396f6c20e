package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.interaction.DragInteraction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * A flow that maps each drag interaction to whether it ends the interaction seen just before it.
 */
internal class MapInteractionFlow(
    private val flow: Flow<DragInteraction>,
    private val lastInteraction: Ref.ObjectRef<DragInteraction?>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every collection shares the one lastInteraction passed in; it is never reset when
        // collection starts.
        flow.collect(MapInteractionCollector(collector, lastInteraction))
    }
}
