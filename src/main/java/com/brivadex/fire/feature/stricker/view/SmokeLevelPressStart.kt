/*
 * Records where a press began and marks the touch as down, as a suspending press callback.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.brivadex.fire.shared.view.TouchState

@Suppress("KotlinFunctionalInterface")
private class SmokeLevelPressStart(
    private val touchOffset: MutableState<Float>,
    private val touchState: MutableState<TouchState>,
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        // Only the x coordinate is kept, and it overwrites any earlier offset, so later drag
        // deltas add onto this starting point.
        touchOffset.value = offset.x
        touchState.value = TouchState.DOWN
    }
}
