package com.brivadex.fire.shared.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay

data class QuickSettingDeviceDelayAction(val textState: MutableState<TextFieldValue>) {
    // Moves the cursor to the end of the text after a short delay
    suspend operator fun invoke() {
        delay(100)
        // The value is read after the delay, so text typed meanwhile is kept; selection at
        // text.length, e.g. 5 for "Hello", puts the cursor after the last character.
        textState.value =
            textState.value.copy(selection = TextRange(textState.value.text.length))
    }
}
