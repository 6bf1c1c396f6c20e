/*
 * Builds a Compose wheel picker on a LazyColumn whose vertical content padding lets any row scroll
 * into the centre band, with snapping flings. FWheelPickerState wraps the list state. The
 * composable writes the item count into it and, whenever scrolling stops with items laid out,
 * calls settle to publish the centred index as currentIndex. Programmatic scrolls settle as soon
 * as they finish.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior

/**
 * State of a [FVerticalWheelPicker]. [currentIndex] is the settled (selected) index, -1 until the
 * wheel has been laid out and has stopped scrolling.
 */
class FWheelPickerState(initialIndex: Int = 0) {
    internal val lazyListState = LazyListState(firstVisibleItemIndex = initialIndex.coerceAtLeast(0))
    /**
     * Written by FVerticalWheelPicker on every composition; it bounds the snapped index.
     */
    internal var count = 0

    var currentIndex by mutableIntStateOf(-1)
        private set

    /** The index at the centre right now, also while scrolling. */
    val currentIndexSnapshot: Int
        get() = snappedIndex()

    suspend fun scrollToIndex(index: Int) {
        lazyListState.scrollToItem(index.coerceAtLeast(0))
        settle()
    }

    suspend fun animateScrollToIndex(index: Int) {
        lazyListState.animateScrollToItem(index.coerceAtLeast(0))
        settle()
    }

    internal fun settle() {
        // With no items, nothing is selected, so the index is -1.
        currentIndex = if (count > 0) snappedIndex() else -1
    }

    private fun snappedIndex(): Int {
        val info = lazyListState.layoutInfo
        val first = info.visibleItemsInfo.firstOrNull { it.index == lazyListState.firstVisibleItemIndex }
        // The first visible item sits in the centre band because of the content padding. Once more
        // than half of it has scrolled off, the next item is nearer the centre: with 105 px rows,
        // an offset of 60 picks the next index, while 40 keeps this one.
        val index = if (first != null && lazyListState.firstVisibleItemScrollOffset > first.size / 2)
            lazyListState.firstVisibleItemIndex + 1 else lazyListState.firstVisibleItemIndex
        // Clamped to the items; with count 0, the raw index is returned.
        return if (count > 0) index.coerceIn(0, count - 1) else index
    }

    companion object {
        /**
         * Saves the settled index, or the first visible index before any settle, and restores a
         * new state scrolled there.
         */
        val Saver: Saver<FWheelPickerState, Int> = Saver(
            save = { if (it.currentIndex >= 0) it.currentIndex else it.lazyListState.firstVisibleItemIndex },
            restore = { FWheelPickerState(it) }
        )
    }
}

@Composable
fun rememberFWheelPickerState(initialSelectedItemIndex: Int = 0): FWheelPickerState =
    rememberSaveable(saver = FWheelPickerState.Saver) { FWheelPickerState(initialSelectedItemIndex) }

/** Receiver of a wheel item's content. */
interface FWheelPickerContentScope {
    val state: FWheelPickerState
}

/** The default focus marker: a line above and below the focused row. */
@Composable
fun FWheelPickerFocusVertical() {
    Column(modifier = Modifier.fillMaxSize()) {
        HorizontalDivider()
        Spacer(modifier = Modifier.weight(1f))
        HorizontalDivider()
    }
}

/**
 * A vertical wheel of [count] rows, [itemSize] high each, with [unfocusedCount] rows shown above
 * and below the focused one. [focus] is drawn over the focused row.
 */
@Composable
fun FVerticalWheelPicker(
    count: Int,
    state: FWheelPickerState = rememberFWheelPickerState(),
    modifier: Modifier = Modifier,
    itemSize: Dp = 35.dp,
    unfocusedCount: Int = 1,
    userScrollEnabled: Boolean = true,
    focus: @Composable () -> Unit = { FWheelPickerFocusVertical() },
    content: @Composable FWheelPickerContentScope.(index: Int) -> Unit,
) {
    state.count = count
    val scope = remember(state) { WheelPickerContentScopeImpl(state) }
    // Restarts when the state or the count changes. Settling waits until scrolling has stopped and
    // the list has laid out at least one item, so a fling settles only on its final position.
    LaunchedEffect(state, count) {
        snapshotFlow { state.lazyListState.isScrollInProgress to state.lazyListState.layoutInfo.totalItemsCount }
            .collect { (scrolling, total) -> if (!scrolling && total > 0) state.settle() }
    }
    // Tall enough for the focused row plus unfocusedCount rows on each side; the centre alignment
    // puts the focus marker over the middle row.
    Box(
        modifier = modifier.height(itemSize * (unfocusedCount * 2 + 1)),
        contentAlignment = Alignment.Center
    ) {
        // Padding of unfocusedCount rows at each end lets the first and last items reach the
        // centre, and the snapper fling ends on a whole item.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state.lazyListState,
            contentPadding = PaddingValues(vertical = itemSize * unfocusedCount),
            flingBehavior = rememberSnapperFlingBehavior(state.lazyListState),
            userScrollEnabled = userScrollEnabled,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            items(count) { index ->
                Box(modifier = Modifier.fillMaxWidth().height(itemSize), contentAlignment = Alignment.Center) {
                    scope.content(index)
                }
            }
        }
        Box(modifier = Modifier.fillMaxWidth().height(itemSize)) {
            focus()
        }
    }
}
