package com.brivadex.fire.shared.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

fun modifyDevicePasswordValueChange(
    value: TextFieldValue,
    oldPassTextState: MutableState<TextFieldValue>,
    oldPassErrorCheck: MutableState<Boolean>,
    oldPassErrorRex: MutableState<Boolean>
) {
    oldPassErrorCheck.value = false
    // Any non-digit character sets the format error.
    oldPassErrorRex.value = !value.text.matches(Regex("[0-9]*"))
    if (value.text.length < 6) {
        oldPassErrorRex.value = true
    }

    // Input longer than 6 characters is dropped and the field keeps its previous text, yet the
    // flags above still reflect the dropped value.
    if (value.text.length <= 6) {
        oldPassTextState.value = value
    }
}
