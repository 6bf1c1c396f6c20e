/*
 * Click callback for one item that, when invoked, reports its fixed index together with the offset
 * currently held in the state.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class ItemClickHandler(
    private val onClickChange: (Int, Offset) -> Unit,
    private val index: Int,
    private val viewOffset: MutableState<Offset>,
) : () -> Unit
{
    override fun invoke() {
        onClickChange(index, viewOffset.value)
    }
}
