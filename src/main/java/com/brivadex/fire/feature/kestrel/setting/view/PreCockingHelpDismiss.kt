/*
 * Dismiss callback that hides the pre-cocking help dialog by clearing its shared visibility flag.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class PreCockingHelpDismiss(
    private val showPreCockingHelpDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showPreCockingHelpDialog.value = false
    }
}
