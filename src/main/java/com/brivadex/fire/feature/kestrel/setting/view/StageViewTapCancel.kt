/*
 * Zero-argument callback that sets the shared touch state to CANCEL each time it is invoked.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

import com.brivadex.fire.shared.view.TouchState

internal class StageViewTapCancel(
    private val touchState: MutableState<TouchState>
) : () -> Unit {
    override fun invoke() {
        touchState.value = TouchState.CANCEL
    }
}
