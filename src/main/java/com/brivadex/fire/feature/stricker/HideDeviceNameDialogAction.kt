/*
 * Dismisses the device name dialog by clearing the view model's flag.
 */
package com.brivadex.fire.feature.stricker

class HideDeviceNameDialogAction(
    private val activity: StrickerSettingActivityNew
) : Function0<Unit> {
    override fun invoke() {
        activity.viewModel.showDeviceNameDialog = false
    }
}
