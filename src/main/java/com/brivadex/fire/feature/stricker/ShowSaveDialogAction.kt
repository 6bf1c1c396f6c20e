/*
 * Callback wrapper that forwards each invocation to the supplied save-dialog function.
 */
package com.brivadex.fire.feature.stricker

class ShowSaveDialogAction(
    private val showSaveDialog: () -> Unit
) : () -> Unit {
    override fun invoke() {
        showSaveDialog()
    }
}
