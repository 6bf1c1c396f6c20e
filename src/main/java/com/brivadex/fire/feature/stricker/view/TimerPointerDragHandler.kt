/*
 * Adds each horizontal drag delta to offsetState, so the stored x moves with the pointer; vertical
 * movement and the change itself are ignored.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class TimerPointerDragHandler(
    private val offsetState: MutableState<Float>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        offsetState.value = offsetState.value + dragAmount.x
    }
}
