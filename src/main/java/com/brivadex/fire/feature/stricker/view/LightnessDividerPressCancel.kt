package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import com.brivadex.fire.shared.view.TouchState

internal class LightnessDividerPressCancel(
    private val touchState: MutableState<TouchState>
) : () -> Unit {
    /**
     * A cancelled press also sets UP, so the state is not left DOWN.
     */
    override fun invoke() {
        touchState.value = TouchState.UP
    }
}
