/*
 * Confirm callback for the name dialog: it hides the dialog first, then passes the entered name to
 * onNewName.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class NameDialogConfirm(
    private val onNewName: (String) -> Unit,
    private val showNameDialog: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        showNameDialog.value = false
        onNewName(it)
    }
}
