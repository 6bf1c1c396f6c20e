/*
 * Sets touchState to UP without needing a position, the no-argument counterpart of
 * TimerPressReleaseHandler.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import com.brivadex.fire.shared.view.TouchState

internal class TimerTouchUpHandler(
    private val touchState: MutableState<TouchState>,
) : () -> Unit {
    override fun invoke() {
        touchState.value = TouchState.UP
    }
}
