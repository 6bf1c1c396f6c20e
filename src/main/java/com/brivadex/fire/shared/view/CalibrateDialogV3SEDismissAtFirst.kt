package com.brivadex.fire.shared.view

import com.brivadex.fire.data.ble.bean.RedCalibrationResponseV3SE

/**
 * At any index other than 1 the dismiss request is silently ignored.
 */
class CalibrateDialogV3SEDismissAtFirst(
    private val redCalibrationResponseV3SE: RedCalibrationResponseV3SE,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Dismissing is only allowed at the first calibration step
        if (redCalibrationResponseV3SE.index == 1) {
            onDismiss()
        }
    }
}
