/*
 * Compose button, with empty label, that clears the save-dialog flag on click.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class DismissSaveButtonContent(
    private val showSaveDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keyed on the state object, so the same click lambda survives recompositions.
        TextButton(onClick = remember(showSaveDialog) {
            {
                showSaveDialog.value = false
            }
        }) { }
    }
}
