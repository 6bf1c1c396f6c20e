/*
 * Press handler that records where the press landed as the starting touch offset and marks the
 * touch state DOWN.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.brivadex.fire.shared.view.TouchState

internal class SlideViewForFirstPress(
    private val touchOffset: MutableState<Float>,
    private val touchState: MutableState<TouchState>,
) : suspend (PressGestureScope, Offset) -> Unit {

    override suspend fun invoke(scope: PressGestureScope, position: Offset) {
        // Keeps only the x component and drops y. This leaves a single Float that a drag handler
        // holding the same state can add deltas to.
        touchOffset.value = position.x
        touchState.value = TouchState.DOWN
    }
}
