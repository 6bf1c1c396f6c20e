/*
 * On release, sets the shared touch state to up; the release offset is ignored, so the position
 * stays wherever a press or drag left it.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.brivadex.fire.shared.view.TouchState

@Suppress("KotlinFunctionalInterface")
private class SmokeLevelPressRelease(
    private val touchState: MutableState<TouchState>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        touchState.value = TouchState.UP
    }
}
