/*
 * Wraps startCalibrate as a no-argument callable that simply calls it.
 */
package com.brivadex.fire.shared.view

class CalibrateDialogV3SEStartCalibrate(
    private val startCalibrate: () -> Unit
) : () -> Unit {
    override fun invoke() {
        startCalibrate()
    }
}
