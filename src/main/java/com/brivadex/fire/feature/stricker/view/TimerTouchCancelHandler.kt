/*
 * Marks an aborted touch as CANCEL, which, like UP and INIT, satisfies animateRainbowTime's loop
 * condition.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import com.brivadex.fire.shared.view.TouchState

internal class TimerTouchCancelHandler(
    private val touchState: MutableState<TouchState>,
) : () -> Unit {
    override fun invoke() {
        touchState.value = TouchState.CANCEL
    }
}
