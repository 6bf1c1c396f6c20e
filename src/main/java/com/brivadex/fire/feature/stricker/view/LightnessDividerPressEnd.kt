/*
 * Records the end of a press by setting the shared touch state to UP, without using the release
 * offset.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.brivadex.fire.shared.view.TouchState

internal class LightnessDividerPressEnd(
    private val touchState: MutableState<TouchState>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        touchState.value = TouchState.UP
    }
}
