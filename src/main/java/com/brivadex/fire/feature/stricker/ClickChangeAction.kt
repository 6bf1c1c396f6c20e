/*
 * Callback that reports a switch to the category one below the current index, passing along the
 * last recorded position and size of the view.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

class ClickChangeAction(
    private val onClickChange: (newIndex: Int, animationOffset: Offset, animationSize: IntSize) -> Unit,
    private val dataCategoryIndex: Int,
    private val viewOffset: MutableState<Offset>,
    private val viewSize: MutableState<IntSize>
) : () -> Unit {
    /**
     * The offset and size are read when clicked, not at construction. With index 3, this reports
     * 2.
     */
    override fun invoke() {
        /* Switch to the previous data category */
        onClickChange(dataCategoryIndex - 1, viewOffset.value, viewSize.value)
    }
}
