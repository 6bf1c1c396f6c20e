/*
 * Dismiss callback that hides the quick setting help dialog by clearing its shared visibility
 * flag.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class QuickSettingHelpDismiss(
    private val showQuickSettingHelpDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showQuickSettingHelpDialog.value = false
    }
}
