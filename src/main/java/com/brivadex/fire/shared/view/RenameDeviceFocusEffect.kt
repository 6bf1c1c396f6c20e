/*
 * A suspend helper, meant to run in a coroutine after the text field is composed. It focuses the
 * field and then places the cursor after the existing text.
 */
package com.brivadex.fire.shared.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import kotlinx.coroutines.delay

suspend fun renameDeviceFocusEffect(
    focusRequester: FocusRequester,
    textState: MutableState<TextFieldValue>
) {
    // The short wait gives the field time to attach the FocusRequester before focus is requested.
    delay(100)
    focusRequester.requestFocus()
    // Move the cursor to the end of the current text
    textState.value = textState.value.copy(
        selection = TextRange(
            textState.value.text.length
        )
    )
}
