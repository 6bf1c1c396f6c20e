/*
 * Drag handler that adds each drag delta to the stored touch offset and keeps the state DOWN, so
 * offsets accumulate; for example an offset of 40 after a drag of -5 becomes 35.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import com.brivadex.fire.shared.view.TouchState

internal class ModeExtendAugFor100StageSlideViewForFirst313(
    private val touchOffset: MutableState<Float>,
    private val touchState: MutableState<TouchState>
) {
    operator fun invoke(change: PointerInputChange, dragAmount: Float) {
        touchOffset.value = touchOffset.value + dragAmount
        touchState.value = TouchState.DOWN
    }
}
