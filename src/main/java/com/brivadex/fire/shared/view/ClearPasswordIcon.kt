/*
 * Draws a clickable clear icon that empties the given password field through a
 * ClearPasswordAction.
 */
package com.brivadex.fire.shared.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue

@Composable
fun ClearPasswordIcon(passState: MutableState<TextFieldValue>, ) {
    Image(
        imageVector = Icons.Filled.Clear,
        contentDescription = "",
        modifier = Modifier.clickable(onClick = remember(passState) { ClearPasswordAction(passState) })
    )
}
