/*
 * Cancel callback that closes the quick setting dialog by clearing its visibility flag and
 * changing nothing else.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class QuickSettingDialogCancel(
    private val showQuickSettingDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showQuickSettingDialog.value = false
    }
}
