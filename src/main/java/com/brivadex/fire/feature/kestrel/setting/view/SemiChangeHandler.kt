/*
 * Passes the chosen semi value to the caller's callback, then launches a coroutine in the given
 * scope that hides the bottom sheet.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class SemiChangeHandler(
    private val onSemiChange: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : Function1<Int, Unit> {
    override operator fun invoke(it: Int) {
        onSemiChange.invoke(it)
        // hide() suspends, so it needs a launched coroutine.
        scope.launch(block = SemiChangeHideSheet(state))
    }
}
