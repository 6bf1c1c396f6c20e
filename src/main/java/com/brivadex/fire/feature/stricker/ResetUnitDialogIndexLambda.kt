/*
 * Resets the clicked unit index to -1, which matches no branch in UnitDialogSelectionLambda.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.MutableState

internal class ResetUnitDialogIndexLambda(
    private val unitDialogClickIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        unitDialogClickIndex.value = -1
    }
}
