/*
 * Drag callback that adds each drag delta to a shared float offset and keeps the shared touch
 * state DOWN while the drag lasts.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

import com.brivadex.fire.shared.view.TouchState

internal class StageViewDrag(
    private val touchOffset: MutableState<Float>,
    private val touchState: MutableState<TouchState>
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // The delta is relative: an offset of 40 followed by drags of 5 and -3 ends at 42.
        touchOffset.value = touchOffset.value + dragAmount
        touchState.value = TouchState.DOWN
    }
}
