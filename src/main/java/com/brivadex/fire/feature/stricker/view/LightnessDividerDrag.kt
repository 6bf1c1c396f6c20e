/*
 * Adds each drag delta to a shared touch offset and marks the touch state as down.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

import com.brivadex.fire.shared.view.TouchState

@Suppress("KotlinFunctionalInterface")
private class LightnessDividerDrag(
    private val touchOffset: MutableState<Float>,
    private val touchState: MutableState<TouchState>,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Accumulates rather than replaces, so an offset of 40 with a dragAmount of -6 becomes 34.
        touchOffset.value = touchOffset.value + dragAmount
        touchState.value = TouchState.DOWN
    }
}
