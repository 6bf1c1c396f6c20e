/*
 * Sets the state flag that shows the pre-cocking help dialog.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class ShowPreCockingHelpAction(
    private val showPreCockingHelpDialogDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() {
        showPreCockingHelpDialogDelegate.value = true
    }
}
