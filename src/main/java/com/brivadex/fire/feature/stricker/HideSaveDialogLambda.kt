/*
 * Sets the save-dialog flag to false; same effect as CancelSaveDialogLambda.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.MutableState

internal class HideSaveDialogLambda(
    private val showSaveDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSaveDialog.value = false
    }
}
