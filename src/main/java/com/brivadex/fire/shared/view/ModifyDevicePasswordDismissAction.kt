/*
 * Forwards each invocation unchanged to the wrapped onDismiss callback.
 */
package com.brivadex.fire.shared.view

class ModifyDevicePasswordDismissAction(private val onDismiss: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        onDismiss()
    }
}
