/*
 * Handles confirming a device password change by closing its dialog, then starting the loading
 * state and the password update on the view model.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.MutableState
import com.brivadex.fire.feature.kestrel.setting.model.SettingViewModel

internal class DevicePasswordConfirm(
    private val viewModel: SettingViewModel,
    private val showDevicePasswordDialog: MutableState<Boolean>
) : (String, String) -> Unit {
    override fun invoke(oldPass: String, newPass: String) {
        showDevicePasswordDialog.value = false
        viewModel.showLoading()
        viewModel.setUpdatePassword(oldPass, newPass)
    }
}
