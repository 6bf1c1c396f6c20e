/*
 * Callable change handler that stores each new TextFieldValue, with its text and selection, into
 * the shared state.
 */
package com.brivadex.fire.shared.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

data class QuickSettingDeviceTextChange(val textState: MutableState<TextFieldValue>) :
    (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        textState.value = it
    }
}
