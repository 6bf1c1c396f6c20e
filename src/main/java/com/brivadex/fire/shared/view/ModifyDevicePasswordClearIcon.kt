/*
 * Shows a clear icon. Tapping it empties the old-password field by replacing the TextFieldValue
 * held in the shared state, and any field that reads that state then recomposes.
 */
package com.brivadex.fire.shared.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue

@Composable
fun ModifyDevicePasswordClearIcon(oldPassTextState: MutableState<TextFieldValue>) {
    Image(
        imageVector = Icons.Filled.Clear,
        contentDescription = "",
        modifier = Modifier.clickable {
            // A new TextFieldValue also resets the selection to position 0.
            oldPassTextState.value = TextFieldValue("")
        })
}
