/*
 * Shows a Material alert dialog with a title, coloured body text, an OK button that calls
 * onConfirmClick and, when onDismiss is given, a Cancel button.
 */
package com.brivadex.fire.feature.kestrel.shared.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brivadex.fire.R

@Composable
fun AlertDialogContent(
    title:String,
    text:String,
    textColor: Color,
    onConfirmClick: () -> Unit,
    onDismissRequest: () -> Unit,
    onDismiss: (() -> Unit)? = null
) {
    // onDismissRequest fires on a back press or an outside tap, while the Cancel button calls
    // onDismiss instead, so closing the dialog in both cases needs both callbacks.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onConfirmClick) {
                // Both button labels are drawn black whatever the theme colours are.
                Text(stringResource(id = R.string.ok), color = Color.Black)
            }
        },
        dismissButton = {
            // The cancel button is only shown when a dismiss action is given
            if (onDismiss != null) {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(id = R.string.cancel), color = Color.Black)
                }
            }
        },
        title = { Text(text = title) },
        text = {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Modifier.align overrides the box's TopStart alignment, so the text is centred
                // across the full width.
                Text(
                    text = text,
                    Modifier.align(Alignment.Center),
                    color = textColor
                )
            }
        }
    )
}
