/*
 * Wraps a no-argument callback as a Function0 object; invoking it calls onOk once.
 */
package com.brivadex.fire.shared.view

class QuickSettingTipsOkAction(private val onOk: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onOk()
    }
}
