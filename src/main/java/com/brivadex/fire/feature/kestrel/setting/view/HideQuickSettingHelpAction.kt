/*
 * Clears the state flag that shows the quick setting help dialog, which closes it.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class HideQuickSettingHelpAction(
    private val showQuickSettingHelpDialogDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() {
        showQuickSettingHelpDialogDelegate.value = false
    }
}
