/*
 * Press-end callback that sets the shared touch state to UP and ignores the position where the
 * press ended.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.brivadex.fire.shared.view.TouchState

internal class TwoStageSlideViewPressEnd(
    private val touchState: MutableState<TouchState>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        touchState.value = TouchState.UP
    }
}
