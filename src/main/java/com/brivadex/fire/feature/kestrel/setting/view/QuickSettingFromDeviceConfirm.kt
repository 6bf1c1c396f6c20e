/*
 * Confirm callback that passes the currently chosen index and the entered text to the device quick
 * setting update, then closes the quick setting dialog.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class QuickSettingFromDeviceConfirm(
    private val onQuickSettingFromDeviceUpdate: (Int, String) -> Unit,
    private val currentChosenIndex: MutableState<Int>,
    private val showQuickSettingDialog: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        onQuickSettingFromDeviceUpdate(currentChosenIndex.value, it)
        showQuickSettingDialog.value = false
    }
}
