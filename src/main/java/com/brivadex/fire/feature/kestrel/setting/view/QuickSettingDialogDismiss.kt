/*
 * Dismiss callback that closes the quick setting dialog, with the same effect as the cancel
 * callback.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class QuickSettingDialogDismiss(
    private val showQuickSettingDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showQuickSettingDialog.value = false
    }
}
