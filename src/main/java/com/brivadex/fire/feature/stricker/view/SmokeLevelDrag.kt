/*
 * Moves a shared horizontal touch offset by each drag delta and keeps the touch state at down
 * while dragging.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

import com.brivadex.fire.shared.view.TouchState

@Suppress("KotlinFunctionalInterface")
private class SmokeLevelDrag(
    private val touchOffset: MutableState<Float>,
    private val touchState: MutableState<TouchState>,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // The offset is a running total, so 100 plus a delta of 12.5 gives 112.5.
        touchOffset.value = touchOffset.value + dragAmount
        touchState.value = TouchState.DOWN
    }
}
