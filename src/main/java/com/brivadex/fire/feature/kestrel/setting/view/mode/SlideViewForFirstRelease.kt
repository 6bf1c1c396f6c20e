/*
 * Release handler that sets the shared touch state to UP. It ignores the position it receives, so
 * the touch offset keeps its last value.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.brivadex.fire.shared.view.TouchState

internal class SlideViewForFirstRelease(
    private val touchState: MutableState<TouchState>,
) : (Offset) -> Unit {

    override fun invoke(position: Offset) {
        touchState.value = TouchState.UP
    }
}
