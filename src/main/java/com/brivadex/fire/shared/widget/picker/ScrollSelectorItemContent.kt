/*
 * Draws one lazy-list row as centered text at least 42.dp wide, scaled by where its index sits
 * relative to firstVisibleItemIndex. The row at that index takes scrollingOutScale, the next row
 * takes scrollingInScale, and every other row takes currentUnselectedScale. All four are Compose
 * state read during composition, so rows recompose as the index or the scales change.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

internal class ScrollSelectorItemContent(
    private val items: List<String>,
    private val scrollingOutScale: MutableState<Float>,
    private val scrollingInScale: MutableState<Float>,
    private val padding: PaddingValues,
    private val textStyle: TextStyle,
    private val firstVisibleItemIndex: MutableState<Int>,
    private val currentUnselectedScale: State<Float>,
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        Box(
            modifier = Modifier.defaultMinSize(
                minWidth = 42.dp
            ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = items[index],
                modifier = Modifier
                    .scale(
                        when (index) {
                            // With firstVisibleItemIndex 3, row 3 takes scrollingOutScale, row 4
                            // takes scrollingInScale, and rows 2 and 5 take
                            // currentUnselectedScale.
                            firstVisibleItemIndex.value -> scrollingOutScale.value
                            firstVisibleItemIndex.value + 1 -> scrollingInScale.value
                            else -> currentUnselectedScale.value
                        }
                    )
                    .padding(padding),
                style = textStyle
            )
        }
    }
}
