/*
 * Keeps the OTA device list and a scanning flag in Compose mutable state, so UI that reads
 * deviceList or isScanning is redrawn when they change. Each add builds a new list and assigns it,
 * since only assignment to the state value signals a change. Outside code can set the scanning
 * flag only through startScan and stopScan.
 */
package com.brivadex.fire.feature.ota.model

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.brivadex.fire.feature.ota.bean.EshooterDevice

class OtaDeviceListViewModel {
   private val deviceListState = mutableStateOf<List<EshooterDevice>>(emptyList())
    val deviceList: List<EshooterDevice>
        get() = deviceListState.value

    fun addDeviceInFirst(device: EshooterDevice) {
        Log.d(TAG, "addDeviceInFirst: $device,$deviceList")
        // The new device goes in front of the existing ones; a device already in the list is not
        // checked for, so it can appear twice.
        deviceListState.value = listOf(device) + deviceListState.value
    }

    fun addDevice(device: EshooterDevice) {
        deviceListState.value = deviceListState.value + device
        Log.d(TAG, "addDevice: $device,$deviceList")
    }

    fun clearDevice() {
        deviceListState.value = emptyList()
    }

    private val isScanningState = mutableStateOf(false)
    var isScanning: Boolean
        get() = isScanningState.value
        /**
         * The private setter means outside callers can only read isScanning.
         */
        private set(value) {
            isScanningState.value = value
        }


    fun startScan() {
        isScanning = true
    }

    fun stopScan() {
        isScanning = false
    }

    companion object {
        private const val TAG = "OtaDeviceListViewModel"
    }
}
