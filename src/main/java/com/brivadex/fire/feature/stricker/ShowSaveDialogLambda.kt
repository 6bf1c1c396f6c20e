/*
 * Sets the shared save-dialog flag to true, the counterpart of the hide lambdas.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.MutableState

internal class ShowSaveDialogLambda(
    private val showSaveDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSaveDialog.value = true
    }
}
