/*
 * Click handler that passes the current V3SE calibration index to next.
 */
package com.brivadex.fire.shared.view

import com.brivadex.fire.data.ble.bean.RedCalibrationResponseV3SE

class CalibrateDialogV3SENextStep(
    private val redCalibrationResponseV3SE: RedCalibrationResponseV3SE,
    private val next: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Only step forward while the calibration index is below 5
        if (redCalibrationResponseV3SE.index < 5) {
            // With index 4, next(4) runs; with index 5 or higher, nothing is called.
            next(
                redCalibrationResponseV3SE.index
            )
        }
    }
}
