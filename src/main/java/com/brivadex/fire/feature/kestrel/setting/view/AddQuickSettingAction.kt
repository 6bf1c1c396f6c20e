/*
 * Opens the quick setting dialog in add mode, but only while the view model holds fewer than five
 * quick settings.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState
import com.brivadex.fire.feature.kestrel.setting.model.SettingViewModel

internal class AddQuickSettingAction(
    private val viewModel: SettingViewModel,
    private val quickSettingDialogTypeAddDelegate: MutableState<Boolean>,
    private val showQuickSettingDialogDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() {
        // Only opens the add dialog while fewer than five quick settings exist
        if (viewModel.getQuickSettings().size < 5) {
            // Set before the show flag so that the dialog is already in add mode when it appears.
            quickSettingDialogTypeAddDelegate.value = true
            showQuickSettingDialogDelegate.value = true
        }
    }
}
