/*
 * Press handler for the first slide view: it stores the press position's x coordinate as the
 * shared touch offset and marks the shared touch state DOWN, so readers of both states see a new
 * touch begin.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.brivadex.fire.shared.view.TouchState

internal class ModeExtendAugFor100StageSlideViewForFirst211(
    private val touchOffset: MutableState<Float>,
    private val touchState: MutableState<TouchState>
) {
    suspend operator fun invoke(scope: PressGestureScope, offset: Offset) {
        touchOffset.value = offset.x
        touchState.value = TouchState.DOWN
    }
}
