/*
 * Records where a press began and marks the shared touch state as DOWN.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.brivadex.fire.shared.view.TouchState

internal class LightnessDividerPressStart(
    private val touchOffset: MutableState<Float>,
    private val touchState: MutableState<TouchState>
) {
    /**
     * Declared as a suspend extension on PressGestureScope so it has the shape of a press handler.
     */
    suspend fun PressGestureScope.invoke(offset: Offset) {
        // Only the horizontal position is kept, and the y coordinate is dropped.
        touchOffset.value = offset.x
        touchState.value = TouchState.DOWN
    }
}
