/*
 * Shows an array of ModeType entries as a three-row wheel of white labels through WheelTextPicker.
 * Clicks go straight to onItemClick. When a scroll settles, the picker reports the command of the
 * mode under the selector rather than its position, and only when that position differs from
 * startIndex.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.brivadex.fire.shared.view.ModeType
import com.brivadex.fire.shared.widget.picker.WheelPickerDefaults
import com.brivadex.fire.shared.widget.picker.WheelTextPicker
import com.brivadex.fire.theme.MyColor

private const val TAG = "ModeWheelPicker"
@Composable
fun ModeWheelPicker(
    modifier: Modifier,
    data: Array<ModeType>,
    startIndex: Int,
    showSelectColor: Boolean = false,
    selectorColor: Color = MyColor.blue0792,
    onItemClick: () -> Unit,
    onItemIndexChange: (Int) -> Unit
) {

    // The selector highlight is drawn only when showSelectColor is true, with a faint blue fill
    // and a 1 dp border in selectorColor. For example, with startIndex 1, settling at position 2
    // sends data[2].command, while settling back at 1 sends nothing.
    WheelTextPicker(
        modifier = modifier,
        startIndex = startIndex,
        texts = data.map { it.content },
        color = Color.White,
        rowCount = 3,
        selectorProperties = WheelPickerDefaults.selectorProperties(
            enabled = showSelectColor,
            shape = RoundedCornerShape(6.dp),
            color = Color.Blue.copy(alpha = 0.2f),
            border = BorderStroke(width = 1.dp ,color = selectorColor),
        ),
        onIndexClick = { onItemClick() },
        onScrollFinished = { totalPosition ->
            Log.d(TAG, "index: $totalPosition,command:${data[totalPosition].content}")
            // a settled new position reports the mode's command (not the position)
            if (totalPosition != startIndex) onItemIndexChange(data[totalPosition].command)
            totalPosition
        },
    )
}
