/*
 * Drag handler that adds each Float delta to the shared touch offset and keeps the touch state at
 * DOWN during the drag.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import com.brivadex.fire.shared.view.TouchState

internal class SlideViewForSecondDrag(
    private val touchOffset: MutableState<Float>,
    private val touchState: MutableState<TouchState>,
) : (PointerInputChange, Float) -> Unit {

    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Accumulates rather than assigns. For example, a start of 10f followed by deltas 3f and
        // 4f gives 17f.
        touchOffset.value = touchOffset.value + dragAmount
        touchState.value = TouchState.DOWN
    }
}
