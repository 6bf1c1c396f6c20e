package com.brivadex.fire.shared.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

data class QuickSettingDeviceConfirmAction(
    val onDismiss: () -> Unit,
    val onOk: (String) -> Unit,
    val textState: MutableState<TextFieldValue>
) : () -> Unit {
    // Empty text dismisses the dialog, otherwise the text is confirmed
    override fun invoke() {
        // This is the same rule as the dialog's Save button; whitespace-only text still reaches
        // onOk.
        if (textState.value.text.isEmpty()) {
            onDismiss()
        } else {
            onOk(textState.value.text)
        }
    }
}
