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
    val keptText = if (value.text.length <= ValidatorConst.MAX_LENGTH_OLD_PASS) value.text else oldPassTextState.value.text
    // Any non-digit character sets the format error.
    oldPassErrorRex.value = !keptText.matches(Regex("[0-9]*"))
    if (keptText.length < ValidatorConst.MAX_LENGTH_OLD_PASS) {
        oldPassErrorRex.value = true
    }

    // Input longer than 6 characters is dropped and the field keeps its previous text; the
    // flags above reflect the text the field keeps.
    if (value.text.length <= ValidatorConst.MAX_LENGTH_OLD_PASS) {
        oldPassTextState.value = value
    }
}
