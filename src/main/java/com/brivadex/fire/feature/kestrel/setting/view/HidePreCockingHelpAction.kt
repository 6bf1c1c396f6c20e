/*
 * Clears the state flag that shows the pre-cocking help dialog, which closes it.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class HidePreCockingHelpAction(
    private val showPreCockingHelpDialogDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() {
        showPreCockingHelpDialogDelegate.value = false
    }
}
