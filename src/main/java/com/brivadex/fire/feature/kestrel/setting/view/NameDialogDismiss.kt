/*
 * Dismiss callback that hides the name dialog by clearing its shared visibility flag.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class NameDialogDismiss(
    private val showNameDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showNameDialog.value = false
    }
}
