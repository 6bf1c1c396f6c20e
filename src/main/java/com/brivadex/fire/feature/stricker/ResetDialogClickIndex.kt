/*
 * A no-argument Unit callback that writes -1 into the MutableState<Int> it was given.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.MutableState

// Clears the selected dialog index
internal class ResetDialogClickIndex(
    private val dialogClickIndex: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        dialogClickIndex.value = -1
    }
}
