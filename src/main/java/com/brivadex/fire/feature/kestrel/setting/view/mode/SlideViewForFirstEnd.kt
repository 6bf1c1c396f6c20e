/*
 * End handler with no arguments that sets the shared touch state to UP when it is invoked.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.runtime.MutableState
import com.brivadex.fire.shared.view.TouchState

internal class SlideViewForFirstEnd(
    private val touchState: MutableState<TouchState>,
) : () -> Unit {

    override fun invoke() {
        touchState.value = TouchState.UP
    }
}
