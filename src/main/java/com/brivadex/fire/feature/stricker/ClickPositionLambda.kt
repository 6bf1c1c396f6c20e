package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

/**
 * Stores the clicked unit index, its offset and the size of the clicked view.
 */
internal class ClickPositionLambda(
    private val unitDialogClickIndex: MutableState<Int>,
    private val unitDialogOffset: MutableState<Offset>,
    private val unitClickViewSize: MutableState<IntSize>
) : (Int, Offset, IntSize) -> Unit {
    /**
     * id is the index UnitDialogSelectionLambda switches on, which handles only 0, 1 and 2; -1 is
     * its reset value.
     */
    override fun invoke(id: Int, offset: Offset, size: IntSize) {
        unitDialogClickIndex.value = id
        unitDialogOffset.value = offset
        unitClickViewSize.value = size
    }
}
