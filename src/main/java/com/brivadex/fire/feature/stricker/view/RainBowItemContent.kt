/*
 * Draws one clickable cell of a color row, with a width equal to an even share of the content
 * width. It stores its size and root position in state, reports its index and position on click,
 * and centers an outlined ring and a filled dot when a color exists for its index.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.brivadex.fire.shared.view.PxToDp
import com.brivadex.fire.shared.view.clickableNoIndication
import com.brivadex.fire.theme.MyColor

@Composable
fun RainBowSettingDetailItem(
    index: Int,
    rainbowColorMap: SnapshotStateMap<Int, Color>,
    itemRadius: MutableState<Int>,
    viewOffset: MutableState<Offset>,
    onClickChange: (Int, Offset) -> Unit,
    contentSize: MutableState<IntSize>,
) {
    // Kept separate from viewOffset so that a click reports this cell's own root position.
    val itemOffset = remember { mutableStateOf(Offset.Zero) }
    // Example: 600 px of content and 6 colors give each cell 100 px; the radius then becomes
    // min(100, height), and each dot is radius*2/3, about 66.7 px.
    Box(
        modifier = Modifier
            .width(PxToDp(contentSize.value.width.toFloat() / rainbowColorMap.size))
            .fillMaxHeight()
            .onSizeChanged(remember(itemRadius) { ItemRadiusOnSizeChanged(itemRadius) })
            .onGloballyPositioned(remember(viewOffset) { ViewOffsetOnPositioned(viewOffset) })
            .onGloballyPositioned(remember(itemOffset) { ViewOffsetOnPositioned(itemOffset) })
            .clickableNoIndication(
                onClick = remember(onClickChange, index, itemOffset) {
                    // The callbacks are remembered by key, so recomposition reuses them until the
                    // callback, the index or the state changes.
                    ItemClickHandler(onClickChange, index, itemOffset)
                }
            )
    ) {
        // Without a color for this index, the cell keeps its size and stays clickable but draws
        // nothing.
        rainbowColorMap[index]?.let { color ->
            // Outlined ring drawn behind the filled color dot.
            Spacer(
                modifier = Modifier
                    .size(PxToDp(itemRadius.value * 2 / 3f))
                    .align(Alignment.Center)
                    .background(Color.Transparent, CircleShape)
                    .border(1.dp, MyColor.color70, CircleShape)
            )
            // Drawn second, so the filled dot sits on top of the ring with the same center and
            // size.
            Spacer(
                modifier = Modifier
                    .size(PxToDp(itemRadius.value * 2 / 3f))
                    .align(Alignment.Center)
                    .background(color, CircleShape)
            )
        }
    }
}
