/*
 * Sets touchState to UP when a press is released, one of the states that keeps
 * animateRainbowTime's loop condition true; the offset is ignored.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.brivadex.fire.shared.view.TouchState

internal class TimerPressReleaseHandler(
    private val touchState: MutableState<TouchState>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        touchState.value = TouchState.UP
    }
}
