/*
 * Stores the pressed x and sets touchState to DOWN, which ends the colour loop in
 * animateRainbowTime when it next checks its condition, after the current pass over the keys.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.brivadex.fire.shared.view.TouchState

internal class TimerPressHandler(
    private val offsetState: MutableState<Float>,
    private val touchState: MutableState<TouchState>,
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, it: Offset) {
        offsetState.value = it.x
        touchState.value = TouchState.DOWN
    }
}
