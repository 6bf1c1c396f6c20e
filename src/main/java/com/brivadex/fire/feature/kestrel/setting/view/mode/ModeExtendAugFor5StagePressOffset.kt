/*
 * Press handler with the suspend (PressGestureScope, Offset) signature. It stores the pressed
 * position in the shared offset state and ignores the gesture scope.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ModeExtendAugFor5StagePressOffset(
    private val offset: MutableState<Offset>,
) : suspend (PressGestureScope, Offset) -> Unit {

    override suspend fun invoke(scope: PressGestureScope, position: Offset) {
        // Replaces the whole Offset, both x and y, so the state always holds the latest press and
        // never a sum.
        offset.value = position
    }
}
