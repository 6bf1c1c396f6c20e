/*
 * Wraps a dismiss callback as a function object that forwards each call.
 */
package com.brivadex.fire.shared.view

internal class TipsDialogDismissAction(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() = onDismiss()
}
