/*
 * Draws a clear icon for a text field. Clicking it runs QuickSettingDeviceClearAction on the same
 * shared state, so the field empties.
 */
package com.brivadex.fire.shared.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue

data class QuickSettingDeviceTrailingIcon(val textState: MutableState<TextFieldValue>) {
    @Composable
    fun Content() {
        // The action object is passed directly as the click handler, because it implements () ->
        // Unit.
        Image(imageVector = Icons.Filled.Clear, contentDescription = "",
            modifier = Modifier.clickable(onClick = QuickSettingDeviceClearAction(textState)))
    }
}
