/*
 * Marks a shared touch state as cancelled when invoked and leaves any stored offset as it is.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState

import com.brivadex.fire.shared.view.TouchState

@Suppress("KotlinFunctionalInterface")
private class SmokeLevelPressCancel(
    private val touchState: MutableState<TouchState>,
) : () -> Unit {
    override fun invoke() {
        touchState.value = TouchState.CANCEL
    }
}
