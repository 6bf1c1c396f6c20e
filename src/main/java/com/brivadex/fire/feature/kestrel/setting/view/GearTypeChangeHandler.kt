/*
 * Stores the newly picked gear type number and raises the flag that shows the gear change warning
 * dialog.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class GearTypeChangeHandler(
    private val gearTypeIntDelegate: MutableState<Int>,
    private val showGearChangeWarningDialogDelegate: MutableState<Boolean>,
) : Function1<Int, Unit> {
    override operator fun invoke(it: Int) {
        gearTypeIntDelegate.value = it
        showGearChangeWarningDialogDelegate.value = true
    }
}
