/*
 * Confirm callback for the gear change warning: it applies the gear type held in shared state,
 * then closes the warning dialog.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class GearChangeConfirm(
    private val onGearChange: (Int) -> Unit,
    private val gearTypeInt: MutableState<Int>,
    private val showGearChangeWarningDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onGearChange(gearTypeInt.value)
        showGearChangeWarningDialog.value = false
    }
}
