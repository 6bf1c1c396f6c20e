/*
 * Suspending press-start callback that stores the press position's y coordinate in a shared offset
 * and marks the shared touch state DOWN.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.brivadex.fire.shared.view.TouchState

internal class TwoStageSlideViewPressStart(
    private val touchOffset: MutableState<Float>,
    private val touchState: MutableState<TouchState>
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        // Assigns an absolute value, so whatever offset was stored before is replaced rather than
        // added to.
        touchOffset.value = offset.y
        touchState.value = TouchState.DOWN
    }
}
