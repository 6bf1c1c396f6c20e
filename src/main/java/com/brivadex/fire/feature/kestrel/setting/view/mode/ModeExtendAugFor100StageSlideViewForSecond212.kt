/*
 * Release handler that sets the shared touch state to UP; the release offset is ignored, so
 * touchOffset keeps its last value.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.brivadex.fire.shared.view.TouchState

internal class ModeExtendAugFor100StageSlideViewForSecond212(
    private val touchState: MutableState<TouchState>
) {
    operator fun invoke(offset: Offset) {
        touchState.value = TouchState.UP
    }
}
