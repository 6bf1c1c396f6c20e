package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class QuickSettingConfirm(
    private val onQuickSettingAdd: (String) -> Unit,
    private val onQuickSettingUpdate: (String, String) -> Unit,
    private val quickSettingDialogTypeAdd: MutableState<Boolean>,
    private val currentChosenUUID: MutableState<String>,
    private val showQuickSettingDialog: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // In add mode a new quick setting is created; otherwise the chosen one is updated
        if (quickSettingDialogTypeAdd.value) {
            onQuickSettingAdd(it)
        } else {
            // currentChosenUUID is read when confirmed, so it must already hold the edited entry.
            onQuickSettingUpdate(currentChosenUUID.value, it)
        }
        // Hidden in both modes, after the callback has run.
        showQuickSettingDialog.value = false
    }
}
