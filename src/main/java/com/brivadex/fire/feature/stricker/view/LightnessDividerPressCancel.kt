/*
 * Marks a touch as cancelled by writing TouchState.CANCEL into the shared touch state when
 * invoked.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import com.brivadex.fire.shared.view.TouchState

internal class LightnessDividerPressCancel(
    private val touchState: MutableState<TouchState>
) : () -> Unit {
    override fun invoke() {
        touchState.value = TouchState.CANCEL
    }
}
