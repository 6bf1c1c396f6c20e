/*
 * Resets the bound password field to empty text whenever it is invoked, for example as a click
 * handler.
 */
package com.brivadex.fire.shared.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class ClearPasswordAction(private val passState: MutableState<TextFieldValue>) : Function0<Unit> {
    override fun invoke() {
        passState.value = TextFieldValue("")
    }
}
