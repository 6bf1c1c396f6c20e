/*
 * Sets the shared save-dialog flag to false, closing the dialog when invoked.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.MutableState

internal class CancelSaveDialogLambda(
    private val showSaveDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSaveDialog.value = false
    }
}
