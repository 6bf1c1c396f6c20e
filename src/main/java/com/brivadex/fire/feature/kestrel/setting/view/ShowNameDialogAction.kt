/*
 * Sets the state flag that shows the name dialog.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class ShowNameDialogAction(
    private val showNameDialogDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() {
        showNameDialogDelegate.value = true
    }
}
