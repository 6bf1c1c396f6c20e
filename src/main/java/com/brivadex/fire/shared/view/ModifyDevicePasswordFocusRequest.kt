/*
 * Waits 100 ms, then requests focus on the old-password field and puts the cursor after its
 * current text. It suspends, so it has to run inside a coroutine.
 */
package com.brivadex.fire.shared.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import kotlinx.coroutines.delay

suspend fun modifyDevicePasswordFocusRequest(
    focusRequester: FocusRequester,
    oldPassTextState: MutableState<TextFieldValue>
) {
    delay(100)
    focusRequester.requestFocus()
    // A collapsed selection at the text length puts the cursor at the end, so "1234" gives
    // TextRange(4).
    oldPassTextState.value = oldPassTextState.value.copy(
        selection = TextRange(oldPassTextState.value.text.length)
    )
}
