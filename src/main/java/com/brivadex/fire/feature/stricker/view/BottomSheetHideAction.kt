/*
 * Because onClick runs before hide suspends, it has already run even if hiding is cancelled.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.material.ModalBottomSheetState

// 先执行点击回调，再关闭弹窗
suspend fun hideBottomSheetAndClick(onClick: () -> Unit, state: ModalBottomSheetState) {
    onClick()
    state.hide()
}
