/*
 * Draws a wheel picker as a lazy column or row sized so that rowCount rows fit, with content
 * padding that lets the first and last rows reach the centre, a selector surface behind the centre
 * row and selectedContent laid over it. A snapping fling behaviour stops scrolling on row
 * boundaries. Each time scrolling stops, or count changes, an effect passes the snapper info, list
 * state, start index and flingIndex to SnappedIndexCollector together with a call into
 * onScrollFinished. calculateSnappedItemIndex turns the snapper's current item into the centred
 * index. WheelPickerDefaults builds the selector's look, which DefaultSelectorProperties hands out
 * as Compose state.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import dev.chrisbanes.snapper.SnapperLayoutInfo
import dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior

/**
 * A wheel of [count] rows of which [rowCount] are visible; the middle row is the selected one.
 * When a scroll settles, [onScrollFinished] gets the selected index.
 */
@Composable
fun WheelPicker(
    modifier: Modifier = Modifier,
    isVertical: Boolean = true,
    userScrollEnabled: Boolean = true,
    startIndex: Int = 0,
    count: Int,
    rowCount: Int,
    size: DpSize = DpSize(128.dp, 128.dp),
    selectorProperties: SelectorProperties = WheelPickerDefaults.selectorProperties(),
    onScrollFinished: (snappedIndex: Int) -> Int? = { null },
    selectedContent: @Composable () -> Unit = {},
    content: @Composable LazyItemScope.(index: Int) -> Unit,
) {
    // startIndex only seeds the list state on first composition, and later changes to it do not
    // move the wheel; because the leading padding equals the rows above the centre, the item at
    // startIndex starts in the middle row.
    val lazyListState = rememberLazyListState(startIndex)
    val snapperLayoutInfo = rememberLazyListSnapperLayoutInfo(lazyListState)
    val flingBehavior = rememberSnapperFlingBehavior(lazyListState)
    // Read during composition, so the wheel recomposes and the effect below restarts whenever a
    // scroll starts or stops.
    val isScrollInProgress = lazyListState.isScrollInProgress
    val flingIndex = remember { mutableStateOf<Int?>(null) }
    // rememberUpdatedState lets the long-running effect call the newest onScrollFinished lambda
    // without restarting when the caller passes a new one.
    val onFinished = rememberUpdatedState(onScrollFinished)

    // Keyed on count as well, so a new item count restarts the effect even while idle and the
    // selection is reported again.
    LaunchedEffect(isScrollInProgress, count) {
        if (!isScrollInProgress) {
            SnappedIndexCollector(snapperLayoutInfo, lazyListState, { onFinished.value(it) }, startIndex, flingIndex).emit(true)
        }
    }

    // Each row takes an equal share of the size along the scroll axis: 128 dp with rowCount 5
    // gives 25.6 dp.
    val rowSize = if (isVertical) size.height / rowCount else size.width / rowCount
    // Integer division gives the rows on each side of the centre: rowCount 5 gives 2, so 51.2 dp
    // of padding, which lets index 0 and the last index sit in the middle row; an even rowCount is
    // rounded down, so 4 gives 1.
    val padding = rowSize * ((rowCount - 1) / 2)
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        if (selectorProperties.enabled().value) {
            // Drawn before the list, so it sits underneath the rows, one row in size and centred
            // by the Box.
            Surface(
                modifier = Modifier.size(
                    width = if (isVertical) size.width else rowSize,
                    height = if (isVertical) rowSize else size.height
                ),
                shape = selectorProperties.shape().value,
                color = selectorProperties.color().value,
                border = selectorProperties.border().value
            ) {}
        }
        if (isVertical) {
            LazyColumn(
                modifier = Modifier.size(size),
                state = lazyListState,
                contentPadding = PaddingValues(vertical = padding),
                flingBehavior = flingBehavior,
                userScrollEnabled = userScrollEnabled,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each cell is exactly one row long along the scroll axis, so rowCount cells fill
                // the viewport.
                items(count) { index ->
                    Box(modifier = Modifier.size(size.width, rowSize), contentAlignment = Alignment.Center) {
                        content(index)
                    }
                }
            }
        } else {
            LazyRow(
                modifier = Modifier.size(size),
                state = lazyListState,
                contentPadding = PaddingValues(horizontal = padding),
                flingBehavior = flingBehavior,
                userScrollEnabled = userScrollEnabled,
                verticalAlignment = Alignment.CenterVertically
            ) {
                items(count) { index ->
                    Box(modifier = Modifier.size(rowSize, size.height), contentAlignment = Alignment.Center) {
                        content(index)
                    }
                }
            }
        }
        // Drawn last, so selectedContent lies over the centre row, aligned to its end.
        Box(
            modifier = Modifier.size(
                width = if (isVertical) size.width else rowSize,
                height = if (isVertical) rowSize else size.height
            ),
            contentAlignment = Alignment.CenterEnd
        ) {
            selectedContent()
        }
    }
}

/** The index of the row nearest to the snap point (the centre), or null before the first layout. */
internal fun calculateSnappedItemIndex(snapperLayoutInfo: SnapperLayoutInfo): Int? {
    // currentItem is null until the list has laid out an item.
    val item = snapperLayoutInfo.currentItem ?: return null
    // When the current item has scrolled more than half its size past the snap point, the next row
    // is nearer: offset -30 with size 50 gives index + 1, while offset -20 keeps the index.
    val index = if (-item.offset > item.size / 2) item.index + 1 else item.index
    // maxOf keeps the range valid for an empty list, so 0..0 yields 0 instead of coerceIn throwing
    // on 0..-1.
    return index.coerceIn(0, maxOf(0, snapperLayoutInfo.totalItemsCount - 1))
}

/**
 * A null border becomes a zero-width transparent stroke, so the selector Surface always gets a
 * non-null border.
 */
object WheelPickerDefaults {
    @Composable
    fun selectorProperties(
        enabled: Boolean = true,
        shape: Shape = RoundedCornerShape(16.dp),
        color: Color = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
        border: BorderStroke? = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
    ): SelectorProperties = DefaultSelectorProperties(enabled, shape, color, border ?: BorderStroke(0.dp, Color.Transparent))
}

/**
 * Holds fixed values and hands each out through rememberUpdatedState, so every accessor must be
 * called from composition.
 */
private class DefaultSelectorProperties(
    private val enabled: Boolean,
    private val shape: Shape,
    private val color: Color,
    private val border: BorderStroke,
) : SelectorProperties {
    @Composable
    override fun enabled(): State<Boolean> = rememberUpdatedState(enabled)

    @Composable
    override fun shape(): State<Shape> = rememberUpdatedState(shape)

    @Composable
    override fun color(): State<Color> = rememberUpdatedState(color)

    @Composable
    override fun border(): State<BorderStroke> = rememberUpdatedState(border)
}
