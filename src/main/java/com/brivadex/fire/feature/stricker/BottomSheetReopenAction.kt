/*
 * Callback that sets the shared flag to false and then opens the same modal bottom sheet.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BottomSheetReopenAction(
    private val scope: CoroutineScope,
    private val bottomSheetTypeBBParam: MutableState<Boolean>,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        bottomSheetTypeBBParam.value = false
        // Same order as the opening action: flag first, then the suspending show().
        scope.launch { state.show() }
    }
}
