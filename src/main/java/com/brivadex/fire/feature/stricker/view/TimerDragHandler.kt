/*
 * Stores the x of each received position in offsetState, replacing the previous value; y is
 * ignored.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class TimerDragHandler(
    private val offsetState: MutableState<Float>,
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        offsetState.value = it.x
    }
}
