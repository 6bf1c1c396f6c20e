/*
 * Records the UUID string of the chosen quick setting, then shows the quick setting dialog in edit
 * mode rather than add mode.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class QuickSettingUuidChosenHandler(
    private val currentChosenUUIDDelegate: MutableState<String>,
    private val quickSettingDialogTypeAddDelegate: MutableState<Boolean>,
    private val showQuickSettingDialogDelegate: MutableState<Boolean>,
) : Function1<String, Unit> {
    override operator fun invoke(it: String) {
        currentChosenUUIDDelegate.value = it
        // Cleared before the show flag so that the dialog opens in edit mode.
        quickSettingDialogTypeAddDelegate.value = false
        showQuickSettingDialogDelegate.value = true
    }
}
