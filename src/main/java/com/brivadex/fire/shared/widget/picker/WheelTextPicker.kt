/*
 * Shows a list of strings as rows of the generic WheelPicker, one Text per index, with an optional
 * unit label in the selected area. Clicking a row reports its index through onIndexClick. Scroll
 * completion goes straight to WheelPicker.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * The default onScrollFinished returns 0 for every index. A caller's lambda is passed to
 * WheelPicker unchanged.
 */
@Composable
fun WheelTextPicker(
    modifier: Modifier = Modifier,
    isVertical: Boolean = true,
    startIndex: Int = 0,
    userScrollEnabled: Boolean = true,
    texts: List<String>,
    rowCount: Int,
    selectedUnit: String = "",
    style: TextStyle = MaterialTheme.typography.titleMedium,
    color: Color = LocalContentColor.current,
    selectorProperties: SelectorProperties = WheelPickerDefaults.selectorProperties(),
    onIndexClick: (index: Int) -> Unit,
    onScrollFinished: (index: Int) -> Int? = { 0 },
) {
    // startIndex is clamped only from below, so -3 becomes 0, while a value at or past texts.size
    // is passed as is. The unit Text is added only when selectedUnit is not empty.
    WheelPicker(
        modifier = modifier,
        isVertical = isVertical,
        userScrollEnabled = userScrollEnabled,
        startIndex = if (startIndex < 0) 0 else startIndex,
        count = texts.size,
        rowCount = rowCount,
        selectorProperties = selectorProperties,
        onScrollFinished = onScrollFinished,
        selectedContent = {
            if (selectedUnit.isNotEmpty())
                Text(
                    text = selectedUnit,
                    color = color,
                    maxLines = 1,
                    style = style
                )
        }
    ) { index ->
        if (isVertical) {
            // The full-width Box lets the Text be centered across the row. Only the Text itself
            // takes clicks, not the empty space around it.
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = texts[index],
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clickable { onIndexClick(index) },
                    color = color,
                    maxLines = 1,
                    style = style
                )
            }
        } else {
            // Horizontal rows have no Box, so the Text keeps its own width and has no explicit
            // centering.
            Text(
                text = texts[index], modifier = Modifier.clickable {
                    onIndexClick(index)
                }, color = color, maxLines = 1, style = style
            )

        }
    }
}
