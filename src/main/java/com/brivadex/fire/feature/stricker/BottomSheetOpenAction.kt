/*
 * Callback that sets the shared flag to true and then opens the modal bottom sheet.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BottomSheetOpenAction(
    private val scope: CoroutineScope,
    private val bottomSheetTypeBBParam: MutableState<Boolean>,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        bottomSheetTypeBBParam.value = true
        // show() suspends, so it runs in a launched coroutine.
        scope.launch { state.show() }
    }
}
