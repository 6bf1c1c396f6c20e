/*
 * Suspend block that opens the given modal bottom sheet when it is passed to scope.launch; the
 * scope argument is not used.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class ShowBottomSheetSuspend(
    private val state: ModalBottomSheetState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.show()
    }
}
