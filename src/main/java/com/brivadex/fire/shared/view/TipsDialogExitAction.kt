/*
 * Wraps an exit callback as a function object that simply forwards every call.
 */
package com.brivadex.fire.shared.view

internal class TipsDialogExitAction(private val onExit: () -> Unit) : () -> Unit {
    override fun invoke() = onExit()
}
