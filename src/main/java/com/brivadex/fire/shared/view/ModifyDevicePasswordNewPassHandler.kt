package com.brivadex.fire.shared.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Text-change callback that re-checks the error flag on every keystroke. The field never holds
 * more than 6 characters.
 */
class ModifyDevicePasswordNewPassHandler(
    private val passState: MutableState<TextFieldValue>,
    private val errorState: MutableState<Boolean>,
) : Function1<TextFieldValue, Unit> {
    override fun invoke(value: TextFieldValue) {
        // Input longer than 6 characters is not accepted
        if (value.text.length > ValidatorConst.MAX_LENGTH_NEW_PASS) return
        // The new password must consist of digits only and be at least 6 characters long
        errorState.value = !"[0-9]*".toRegex().matches(value.text)
        // This check runs after the digit test, so a short all-digit entry such as "123" is still
        // flagged.
        if (value.text.length < ValidatorConst.MAX_LENGTH_NEW_PASS) {
            errorState.value = true
        }
        passState.value = value
    }
}
