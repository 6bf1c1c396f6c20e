/*
 * Holds the dashboard's device readings as Compose state and sends the Bluetooth requests that
 * fill them. requestDashBoardData turns on the loading flag, arms a countdown and sends a batch of
 * query commands through BleDataSource. Each reply passed to listenDeviceData ticks that countdown
 * and, by its request code, replaces one of the response fields. The loading flag clears when the
 * countdown reaches zero or when dismissLoading is called. Reset goes through a dialog flag:
 * showResetDialog opens the dialog, and requestResetDevice closes it before sending the init
 * command.
 */
package com.brivadex.fire.feature.kestrel.dashboard.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.brivadex.fire.R
import com.brivadex.fire.data.ble.BleDataSource
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.data.ble.bean.BBResponse
import com.brivadex.fire.data.ble.bean.ElectricityResponse
import com.brivadex.fire.data.ble.bean.FireRateResponse
import com.brivadex.fire.data.ble.bean.ShootSpeedResponse
import com.brivadex.fire.data.ble.bean.TemperatureResponse
import com.brivadex.fire.feature.kestrel.data.KestrelCommand

import javax.inject.Inject

class DashBoardViewModel @Inject constructor(
    private val bleDataSource: BleDataSource
) : ViewModel() {
    /**
     * Maps a column index from 0 to 2 to the string resource shown as that column's sub-title.
     */
    val childTitleMapCommon = mapOf(
        0 to R.string.min_ja,
        1 to R.string.now,
        2 to R.string.max_ja,
    )

    val childTitleMapCurrent = mapOf(
        0 to R.string.avg_semi,
        1 to R.string.avg_burst,
        2 to R.string.max_ja,
    )

    /**
     * The setter is private, so only the request and reply methods here can change the loading
     * state.
     */
    var showLoading by mutableStateOf(false)
        private set

    /**
     * Each response starts from an empty byte array, so the UI has a value to read before the
     * first reply comes in.
     */
    var bbResponse: BBResponse by mutableStateOf(BBResponse(byteArrayOf()))

    var showMagazine by mutableStateOf(false)

    var fireRateResponse: FireRateResponse by mutableStateOf(FireRateResponse(byteArrayOf()))

    var shootSpeedResponse: ShootSpeedResponse by mutableStateOf(ShootSpeedResponse(byteArrayOf()))

    var temperatureResponse by mutableStateOf(TemperatureResponse(byteArrayOf()))

    var electricityResponse by mutableStateOf(ElectricityResponse(byteArrayOf()))


    var showResetDialog by mutableStateOf(false)
        private set

    fun listenDeviceData(
        requestCode: Int,
        data: Any
    ) {
        // The countdown runs before the request code is checked, so every call counts as one
        // answer, even one whose code matches no branch below.
        updateCommandWithoutResultCount()
        if (requestCode == KestrelCommand.Receive.BB_COUNT) {
            // The cast throws ClassCastException if data is not the class that belongs to this
            // request code.
            bbResponse = data as BBResponse
        } else if (requestCode == KestrelCommand.Receive.FIRE_RATE) {
            fireRateResponse = data as FireRateResponse
        } else if (requestCode == KestrelCommand.Receive.SHOOT_SPEED) {
            shootSpeedResponse = data as ShootSpeedResponse
        } else if (requestCode == KestrelCommand.Receive.DEVICE_TEMPERATURE) {
            temperatureResponse = data as TemperatureResponse
        } else if (requestCode == KestrelCommand.Receive.DEVICE_ELECTRICITY) {
            electricityResponse = data as ElectricityResponse
        }
    }

    fun requestResetDevice() {
        dismissResetDialog()
        val initDataInProtocol = CodeHelper.get().initSetting()
        bleDataSource.sendCommand(initDataInProtocol)
    }

    fun showResetDialog() {
        showResetDialog = true
    }

    fun dismissResetDialog() {
        showResetDialog = false
    }

    fun requestDashBoardData() {
        showLoading = true
        // Arms the countdown that each reply decrements, so loading clears after six replies.
        commandWithoutResultCount = 6
        bleDataSource.sendCommand(CodeHelper.get().BBCount)
        bleDataSource.sendCommand(CodeHelper.get().fireRate)
        bleDataSource.sendCommand(CodeHelper.get().shootSpeed)
        bleDataSource.sendCommand(CodeHelper.get().deviceTemperature)
        bleDataSource.sendCommand(CodeHelper.get().electricity)
        bleDataSource.sendCommand(CodeHelper.get().batteryRemain)
        bleDataSource.sendCommand(CodeHelper.get().settingData2)
    }

    fun testBattery() {
        bleDataSource.sendCommand(CodeHelper.get().batteryRemain)
    }

    /**
     * Number of replies still awaited for the current dashboard request; it changes on replies
     * only while showLoading is true.
     */
    private var commandWithoutResultCount = 0

    // Hides the loading indicator once all pending responses have arrived.
    private fun updateCommandWithoutResultCount() {
        // Replies that arrive while loading is off leave the count alone. For example, a count of
        // 1 drops to 0 on the next reply, which sets showLoading to false.
        if (showLoading) {
            commandWithoutResultCount--
            showLoading = commandWithoutResultCount > 0
        }
    }

    fun dismissLoading() {
        // Clears the count and the flag together to end the wait early; replies that still arrive
        // then skip the countdown.
        commandWithoutResultCount = 0
        showLoading = false
    }
}
