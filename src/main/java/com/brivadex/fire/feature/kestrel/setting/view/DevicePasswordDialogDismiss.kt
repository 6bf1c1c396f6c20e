/*
 * Dismiss callback that hides the device password dialog by clearing its shared visibility flag.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState

internal class DevicePasswordDialogDismiss(
    private val showDevicePasswordDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDevicePasswordDialog.value = false
    }
}
