/*
 * Adapts an Int listener into a no-argument click handler that always passes 0.
 */
package com.brivadex.fire.feature.stricker.view

class DialogUnitZeroClick(private val onClickListener: (Int) -> Unit) : () -> Unit {
    override fun invoke() = select()

    private fun select() {
        onClickListener.invoke(0)
    }
}
