/*
 * Records which kind of content the bottom sheet should show, then opens the modal sheet from a
 * coroutine in the given scope.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.brivadex.fire.shared.view.BottomSheetType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class BottomSheetTypeHandler(
    private val scope: CoroutineScope,
    private val bottomSheetTypeDelegate: MutableState<BottomSheetType>,
    private val state: ModalBottomSheetState,
) : Function1<BottomSheetType, Unit> {
    override operator fun invoke(it: BottomSheetType) {
        // Set before the launch so that the sheet shows the new type when it opens.
        bottomSheetTypeDelegate.value = it

        // show() suspends, so it runs in a launched coroutine.
        scope.launch(block = ShowBottomSheetSuspend(state))
    }
}
