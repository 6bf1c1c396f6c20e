/*
 * Delete callback for the quick setting dialog: it deletes the quick setting whose UUID is held in
 * shared state, then closes the dialog.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class QuickSettingDelete(
    private val onQuickSettingDelete: (String) -> Unit,
    private val currentChosenUUID: MutableState<String>,
    private val showQuickSettingDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onQuickSettingDelete(currentChosenUUID.value)
        showQuickSettingDialog.value = false
    }
}
