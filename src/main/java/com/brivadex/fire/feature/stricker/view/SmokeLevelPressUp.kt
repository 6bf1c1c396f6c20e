/*
 * Sets the shared touch state to up when invoked; it takes no offset and leaves the position
 * unchanged.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState

import com.brivadex.fire.shared.view.TouchState

@Suppress("KotlinFunctionalInterface")
private class SmokeLevelPressUp(
    private val touchState: MutableState<TouchState>,
) : () -> Unit {
    override fun invoke() {
        touchState.value = TouchState.UP
    }
}
