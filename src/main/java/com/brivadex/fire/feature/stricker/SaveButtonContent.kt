/*
 * Compose save button with empty label that saves pending items and closes the save dialog.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SaveButtonContent(
    private val activity: StrickerMainActivityNew,
    private val showSaveDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // With zero temporary items the save is skipped but the dialog still closes.
        TextButton(
            onClick = {
                if (activity.viewModel.tmpStrickerItems.size > 0) activity.saveDataToDb()
                showSaveDialog.value = false
            }
        ) { }
    }
}
