/*
 * No-argument handler that sets the shared touch state to UP and leaves any stored offset as it
 * was.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.runtime.MutableState
import com.brivadex.fire.shared.view.TouchState

internal class ModeExtendAugFor100StageSlideViewForSecond311(
    private val touchState: MutableState<TouchState>
) {
    operator fun invoke() {
        touchState.value = TouchState.UP
    }
}
