/*
 * Wraps a callback as a function object that runs onOk.
 */
package com.brivadex.fire.shared.view

class PreCockingTipsOkAction(private val onOk: () -> Unit): () -> Unit {

    override fun invoke() {
        onOk()
    }

}
