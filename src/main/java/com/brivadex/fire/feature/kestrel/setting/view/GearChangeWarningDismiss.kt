/*
 * Dismiss callback that closes the gear change warning dialog by clearing its visibility flag.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class GearChangeWarningDismiss(
    private val showGearChangeWarningDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showGearChangeWarningDialog.value = false
    }
}
