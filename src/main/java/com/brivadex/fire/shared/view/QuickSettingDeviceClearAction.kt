/*
 * Callable that clears the shared text field state by replacing it with an empty TextFieldValue.
 */
package com.brivadex.fire.shared.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

data class QuickSettingDeviceClearAction(val textState: MutableState<TextFieldValue>) : () -> Unit {
    override fun invoke() {
        textState.value = TextFieldValue("")
    }
}
