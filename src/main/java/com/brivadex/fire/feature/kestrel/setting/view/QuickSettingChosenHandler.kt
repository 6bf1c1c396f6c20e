/*
 * Records the index of the chosen quick setting, then shows the quick setting dialog in edit mode
 * rather than add mode.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class QuickSettingChosenHandler(
    private val currentChosenIndexDelegate: MutableState<Int>,
    private val quickSettingDialogTypeAddDelegate: MutableState<Boolean>,
    private val showQuickSettingDialogDelegate: MutableState<Boolean>,
) : Function1<Int, Unit> {
    override operator fun invoke(it: Int) {
        currentChosenIndexDelegate.value = it
        // Cleared before the show flag so that the dialog never opens in add mode.
        quickSettingDialogTypeAddDelegate.value = false
        showQuickSettingDialogDelegate.value = true
    }
}
