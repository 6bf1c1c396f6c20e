/*
 * Stores each new TextFieldValue in shared state, so it can serve as a TextField's onValueChange
 * and keep both text and selection.
 */
package com.brivadex.fire.shared.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class RenameDeviceTextChange(private val textState: MutableState<TextFieldValue>) :
    Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        textState.value = it
    }
}
