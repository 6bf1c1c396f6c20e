/*
 * Holds the Compose-observable state for the sensor screens and sends device commands through
 * BleDataSource, built by CodeHelper. Mode changes go through setTestMode, setNormalMode,
 * openCalibrateMode and closeCalibrateMode. Entering normal or calibrate mode resets the trigger,
 * status and calibration fields together. V3SE calibration responses arrive through
 * updateRedCalibrationResponseV3SE, which drives the loading flag and the tip dialog.
 */
package com.brivadex.fire.feature.kestrel.sensor.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.brivadex.fire.data.ble.BleDataSource
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.data.ble.bean.RedCalibrationResponse
import com.brivadex.fire.data.ble.bean.RedCalibrationResponseV3SE
import com.brivadex.fire.feature.kestrel.model.GearStatus
import com.brivadex.fire.feature.kestrel.model.MagazineStatus
import com.brivadex.fire.feature.kestrel.model.ModeStatus
import com.brivadex.fire.feature.kestrel.model.SensorTestMode

import javax.inject.Inject

class SensorViewModel @Inject constructor(private val bleDataSource: BleDataSource) : ViewModel() {
    /**
     * Private setters mean the UI changes these flags only through the show and dismiss methods
     * below.
     */
    var showCalibrationTipDialog by mutableStateOf(false)
        private set
    var showLoading by mutableStateOf(false)
        private set

    fun showCalibrationTipDialog() {
        showCalibrationTipDialog = true
    }

    fun dismissCalibrationTipDialog() {
        showCalibrationTipDialog = false
    }

    fun showLoading() {
        showLoading = true
    }

    fun dismissLoading() {
        showLoading = false
    }

    /**
     * Sets the mode and replaces the calibration response with a fresh 15-byte one, so earlier
     * readings are dropped. It then shows loading and sends the exit-test command.
     */
    fun openCalibrateMode() {
        sensorTestMode = SensorTestMode.CALIBRATE_ON
        redCalibrationResponse = RedCalibrationResponse(data = ByteArray(15))
        showLoading()
        bleDataSource.sendCommand(CodeHelper.get().exitTestMode())
    }

    fun closeCalibrateMode() {
        sensorTestMode = SensorTestMode.CALIBRATE_OFF
    }

    var isWaitingForResult by mutableStateOf(false)
        private set

    fun setWaitingForResultStatus(waitingForResult: Boolean) {
        isWaitingForResult = waitingForResult
    }

    // Steps through the calibration points; after the last one (index 4) the index is reset.
    fun updateRedCalibrationResponseV3SE(redCalibrationResponseV3SE: RedCalibrationResponseV3SE) {
        // The new response is stored first, so the index checks and the increment below act on the
        // stored object.
        this.redCalibrationResponseV3SE = redCalibrationResponseV3SE
        dismissLoading()
        // Example: index 2 shows loading again and the stored index becomes 3. Index 4 resets it
        // to 0 and hides the tip dialog. An index above 4 only leaves loading dismissed.
        if (redCalibrationResponseV3SE.index < 4) {
            showLoading()
            this.redCalibrationResponseV3SE.index++
        } else if (redCalibrationResponseV3SE.index == 4) {
            this.redCalibrationResponseV3SE.index = 0
            showCalibrationTipDialog = false
        }
    }

    /**
     * Only this class's mode methods change sensorTestMode; release reads it to decide whether to
     * exit test mode.
     */
    var sensorTestMode by mutableStateOf(SensorTestMode.NORMAL)
        private set
    var v3SECalibratingIndex by mutableStateOf(1)
    var trigger1 by mutableStateOf(2)
    var trigger2 by mutableStateOf(2)
    var trigger3 by mutableStateOf(2)
    var trigger4 by mutableStateOf(2)
    var trigger5 by mutableStateOf(2)
    var gearStatus by mutableStateOf(GearStatus.NORMAL)
    var modeStatus by mutableStateOf(ModeStatus.NORMAL)
    var magazineStatus by mutableStateOf(MagazineStatus.NORMAL)
    var redCalibrationResponse by mutableStateOf(RedCalibrationResponse(data = ByteArray(15)))
    var redCalibrationResponseV3SE by mutableStateOf(RedCalibrationResponseV3SE(data = ByteArray(15)))
        private set

    fun setTestMode() {
        sensorTestMode = SensorTestMode.TEST_ON
    }

    fun setNormalMode() {
        sensorTestMode = SensorTestMode.NORMAL
        trigger1 = 2
        trigger2 = 2
        trigger3 = 2
        trigger4 = 2
        trigger5 = 2
        modeStatus = ModeStatus.NORMAL
        gearStatus = GearStatus.NORMAL
        magazineStatus = MagazineStatus.NORMAL
    }

    /**
     * Unlike setNormalMode, this leaves sensorTestMode unchanged and also replaces
     * redCalibrationResponse with a new 15-byte one.
     */
    fun setCalibrateOnMode() {
        trigger1 = 2
        trigger2 = 2
        trigger3 = 2
        trigger4 = 2
        trigger5 = 2
        modeStatus = ModeStatus.NORMAL
        gearStatus = GearStatus.NORMAL
        magazineStatus = MagazineStatus.NORMAL
        redCalibrationResponse = RedCalibrationResponse(data = ByteArray(15))
    }

    fun requestOpenTestMode() {
        bleDataSource.sendCommand(CodeHelper.get().gotoTestMode())
    }

    fun requestCloseTestMode() {
        bleDataSource.sendCommand(CodeHelper.get().exitTestMode())
    }

    fun requestCalibrate() {
        bleDataSource.sendCommand(CodeHelper.get().calibrationCmd())
    }

    /**
     * The index goes to calibrationCmdV3SE unchanged, so the caller picks which calibration point
     * to start.
     */
    fun v3SEStartCalibrate(index: Int) {
        bleDataSource.sendCommand(CodeHelper.get().calibrationCmdV3SE(index = index))
    }

    /**
     * The exit command is sent only in test mode; in normal or calibrate mode nothing is sent.
     */
    fun release() {
        if (sensorTestMode == SensorTestMode.TEST_ON) {
            bleDataSource.sendCommand(CodeHelper.get().exitTestMode())
        }
    }
}
