/*
 * Adapts an Int listener into a no-argument click handler that always passes 1.
 */
package com.brivadex.fire.feature.stricker.view

class DialogUnitOneClick(private val onClickListener: (Int) -> Unit) : () -> Unit {
    override fun invoke() = select()

    private fun select() {
        onClickListener.invoke(1)
    }
}
