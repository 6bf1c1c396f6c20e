/*
 * Zero-argument callback that sets the shared touch state to UP, with no position involved.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

import com.brivadex.fire.shared.view.TouchState

internal class StageViewTapUp(
    private val touchState: MutableState<TouchState>
) : () -> Unit {
    override fun invoke() {
        touchState.value = TouchState.UP
    }
}
