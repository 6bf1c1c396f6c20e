/*
 * Runs as a coroutine effect that snaps the list to an item once a drag ends. Drag interactions
 * are mapped to whether each one ends the drag seen just before it and combined with a snapshot
 * flow read from the list state. Only true results trigger ScrollToSelectedItem.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlin.jvm.internal.Ref

/**
 * Select an item picked on scroll.
 */
internal class ScrollSelectorEffect(
    private val state: LazyListState,
    private val contentHeight: Float,
    private val items: List<String>,
    private val onItemSelected: (index: Int, item: String) -> Unit,
    private val firstVisibleItemIndex: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Holds the previous drag for MapInteractionFlow; it is created on each invocation, so it
        // starts out null every time.
        val lastInteraction = Ref.ObjectRef<DragInteraction?>()

        /**
         * Output: drag results combined with the list state; only `true` values pass.
         */
        val flow = FilterFlow(
            MapInteractionFlow(
                DragInteractionFlow(state.interactionSource.interactions),
                lastInteraction
            ).combine(snapshotFlow(ScrollInProgressProvider(state)), ScrollDirectionCombiner())
        )

        // collectLatest cancels an unfinished selection scroll when a newer true value arrives.
        flow.collectLatest(ScrollToSelectedItem(contentHeight, state, items, onItemSelected, firstVisibleItemIndex))
    }
}
