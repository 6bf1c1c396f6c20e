/*
 * A vertical wheel picker: a LazyColumn three rows tall shows a list of strings, drawing the
 * middle row at full scale and shrinking the others. One LaunchedEffect, keyed on the list state,
 * runs three flows. The scroll offset drives the shrink and growth of the outgoing and incoming
 * rows. The first visible index is mirrored into local state that decides which row counts as
 * selected. Each time scrolling stops, the list snaps to the nearest row and reports that row's
 * index and text through onItemSelected. The preview pushes a year value into the list by
 * scrolling whenever that value changes.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.Preview
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@Preview
@Composable
fun PreviewScrollSelector() {
    val state = remember { TimeSelectorState(Date()) }

    // The year's position in yearList is used directly as the first visible lazy index; the
    // selector's leading spacer then places that year in the middle row.
    val yearSelectorState = rememberLazyListState(state.yearList.indexOf(state.year.toString()))
    LaunchedEffect(yearSelectorState, state) {
        // Scrolls whenever state.year changes. The filter skips the scroll when the list already
        // shows that row, so a year written back by onItemSelected after a snap does not cause a
        // second scroll.
        snapshotFlow { state.year }
            .map { state.yearList.indexOf(it.toString()) }
            .filter { it != yearSelectorState.firstVisibleItemIndex }
            .onEach {
                yearSelectorState.scrollToItem(it)
            }
            .launchIn(this)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Each finished snap reports the centred string, which is parsed back into state.year.
        ScrollSelector(
            modifier = Modifier.fillMaxHeight(),
            items = state.yearList,
            state = yearSelectorState,
            onItemSelected = remember(state) { { _: Int, y: String -> state.year = y.toInt() } }
        )
    }
}

@Composable
fun ScrollSelector(
    modifier: Modifier = Modifier,
    items: List<String>,
    state: LazyListState = rememberLazyListState(),
    textStyle: TextStyle = MaterialTheme.typography.titleLarge,
    onItemSelected: (Int, String) -> Unit,
    unselectedScale: Float = 0.68f,
    selectedScale: Float = 1f,
    padding: PaddingValues = PaddingValues(top = 14.dp, bottom = 14.dp),
) {
    val density = LocalDensity.current
    // The long-lived effect keyed only on state reads these, so changed scales, items and callback
    // apply without restarting the flows.
    val latestUnselectedScale by rememberUpdatedState(newValue = unselectedScale)
    val latestSelectedScale by rememberUpdatedState(newValue = selectedScale)
    val latestItems by rememberUpdatedState(newValue = items)
    val latestOnItemSelected by rememberUpdatedState(newValue = onItemSelected)
    val textMeasurer = rememberTextMeasurer()
    // One row in pixels is the measured line height of the style plus the vertical padding. For
    // example, a 40px line with 14dp above and below at density 2 gives 40 + 56 = 96.
    val itemHeight = remember(textStyle, padding) {
        textMeasurer.measure("", textStyle).size.height + with(density) {
            (padding.calculateTopPadding() + padding.calculateBottomPadding()).toPx()
        }
    }
    // These hold the scale of the middle row while it scrolls out and the scale of every other
    // row. At rest they equal selectedScale and unselectedScale.
    val scrollingOutScale = remember { mutableStateOf(selectedScale) }
    val scrollingInScale = remember { mutableStateOf(unselectedScale) }

    // Mirrors the first visible lazy index, which, because of the leading spacer, equals the item
    // index in the middle row. Items read it during composition, so a change moves the selection.
    var firstVisibleItemIndex by remember { mutableStateOf(state.firstVisibleItemIndex) }
    LaunchedEffect(state) {
        // Interpolate the scales of the outgoing and incoming items by the scroll progress
        snapshotFlow { state.firstVisibleItemScrollOffset }
            .onEach { offset ->
                val progress = (offset / itemHeight).coerceIn(0f, 1f)
                // With scales 1 and 0.68, an offset of 48 in a 96px row gives progress 0.5, so
                // both rows meet at 0.84.
                scrollingOutScale.value =
                    latestSelectedScale - (latestSelectedScale - latestUnselectedScale) * progress
                scrollingInScale.value =
                    latestUnselectedScale + (latestSelectedScale - latestUnselectedScale) * progress
            }
            .launchIn(this)
        snapshotFlow { state.firstVisibleItemIndex }
            .filter { it != firstVisibleItemIndex }
            .onEach { firstVisibleItemIndex = it }
            .launchIn(this)

        launch {
            // Snap to the nearest item once scrolling stops and report it
            snapshotFlow { state.isScrollInProgress }
                .filter { !it }
                .collect {
                    // Rounds to the nearer row. With a 96px row, an offset of 60 is past 48, so
                    // the next row becomes the middle one.
                    val index = if (state.firstVisibleItemScrollOffset > itemHeight / 2) {
                        firstVisibleItemIndex + 1
                    } else {
                        firstVisibleItemIndex
                    }
                    try {
                        state.animateScrollToItem(index)
                    } catch (e: CancellationException) {
                        // A drag took the list over; its own stop snaps and reports again.
                        return@collect
                    }
                    // This is reached only after the snap animation completes. getOrNull drops
                    // indices past the list, which occur when the last item has scrolled above the
                    // middle row.
                    latestItems.getOrNull(index)?.let { text ->
                        latestOnItemSelected(index, text)
                    }
                }
        }
    }

    Box(
        modifier = modifier
            .defaultMinSize(minWidth = 42.dp)
            .fillMaxHeight(),
        contentAlignment = Alignment.Center,
    ) {

        // The list is exactly three rows tall: one row above the selection, the selection, and one
        // row below.
        LazyColumn(
            modifier = Modifier.height(with(density) { (3 * itemHeight).toDp() }),
            state = state,
        ) {
            // This one-row spacer lets item 0 sit in the middle row when the list is scrolled to
            // the top. It also shifts every lazy index one above its item index.
            item {
                with(density) {
                    Spacer(modifier = Modifier.height(itemHeight.toDp()))
                }
            }
            items(
                count = items.size,
                key = { index -> "key_${items[index]}_$index" }
            ) { index ->
                val text = items[index]
                // This is half of the font-size shrink. For example, a font size of 20 at scale
                // 0.84 shifts the row by 0.5 × 0.16 × 20 = 1.6.
                val offsetY =
                    0.5f * (1f - scrollingOutScale.value) * textStyle.fontSize.value

                val translateY =
                    (0.5f * (scrollingOutScale.value - scrollingInScale.value)
                        * textStyle.fontSize.value)
                // This is the resting shift of a shrunk row. The translateY term adds the
                // difference between the outgoing and incoming scales.
                val unselectedOffsetY =
                    0.5f * (1f - latestUnselectedScale) * textStyle.fontSize.value

                val currentIndex = firstVisibleItemIndex
                val isSelected = currentIndex == index

                Text(
                    modifier = Modifier
                        .graphicsLayer {
                            // Only the middle row uses the outgoing scale; every other visible
                            // row, not just the incoming one, takes scrollingInScale.
                            scaleX =
                                if (isSelected) scrollingOutScale.value else scrollingInScale.value
                            scaleY =
                                if (isSelected) scrollingOutScale.value else scrollingInScale.value
                            translationY =
                                if (isSelected) offsetY else unselectedOffsetY + translateY

                        }
                        .padding(padding),
                    text = text,
                    style = textStyle,
                    color = Color.Black
                )
            }
            // Two rows of trailing space let the last item scroll into the middle row.
            item {
                with(density) {
                    Spacer(modifier = Modifier.height((itemHeight * 2).toDp()))
                }
            }
        }
    }
}
