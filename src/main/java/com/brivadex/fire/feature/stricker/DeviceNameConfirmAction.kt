/*
 * Confirms an entered device name by hiding the dialog, then passing the name to the view model.
 */
package com.brivadex.fire.feature.stricker

class DeviceNameConfirmAction(
    private val activity: StrickerSettingActivityNew
) : Function1<String, Unit> {
    override fun invoke(name: String) {
        activity.viewModel.showDeviceNameDialog = false
        activity.viewModel.setDeviceName(name)
    }
}
