/*
 * No-argument handler that sets the shared touch state to CANCEL and leaves any stored offset
 * untouched.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.runtime.MutableState
import com.brivadex.fire.shared.view.TouchState

internal class ModeExtendAugFor100StageSlideViewForSecond312(
    private val touchState: MutableState<TouchState>
) {
    operator fun invoke() {
        touchState.value = TouchState.CANCEL
    }
}
