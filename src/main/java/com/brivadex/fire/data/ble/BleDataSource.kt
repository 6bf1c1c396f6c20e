/*
 * Declares the Bluetooth LE operations the app relies on: option setup and release, device
 * filtering, scanning, connecting, notifications, queued writes and RSSI reads. Results come back
 * through callbacks the caller supplies. A few defaults have bodies here: a location-service
 * check, writeData, which routes a frame to the Stricker service and write characteristic through
 * sendCommand, and requestBattery, which sends a frame built by CodeHelper.
 */
package com.brivadex.fire.data.ble

import android.app.Application
import android.content.Context
import android.location.LocationManager
import com.brivadex.fire.data.ble.bean.BleRssiDevice
import com.brivadex.fire.feature.base.BaseActivity
import kotlinx.coroutines.CoroutineScope

interface BleDataSource {

    fun initBleOption(application: Application)

    fun release()

    fun updateFilterName(application: Application,vararg deviceNames: String)

    fun checkDevice(mac: String, name: String): Boolean

    fun setDeviceInfo(address: String, name: String)

    suspend fun hasScanPermission(activity: BaseActivity, viewModelScope: CoroutineScope): Boolean

    fun isDeviceConnected(device: BleRssiDevice): Boolean

    fun disConnectDevice()

    fun connectDevice(deviceAddress: String, onConnectStart: () -> Unit, onConnectFail: () -> Unit, onConnectSuccess: (String, String) -> Unit)

    fun clearDeviceInfo()

    fun isGpsOpen(context: Context?): Boolean {
        // Returns true when either the GPS or the network location provider is enabled. A null
        // context or a null LocationManager yields false, because both null-safe comparisons with
        // true fail.
        val locationManager:LocationManager? = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true || locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true
    }

    fun getDeviceName(): String?

    fun getDeviceAddress(): String?

    fun sendCommand(data: ByteArray)

    fun sendCommand(serviceUUID: String, characteristicUUID: String, data: ByteArray)

    /** Queues a frame to the Stricker service/characteristic. */
    fun writeData(data: ByteArray) = sendCommand(SERVICE_UUID_COMMUNICATION_STRICKER, CHARACTERISTIC_UUID_WRITE_STRICKER, data)

    /**
     * Builds the Stricker battery frame through the shared CodeHelper instance and sends it
     * through writeData.
     */
    fun requestBattery() = writeData(CodeHelper.get().getStrickerBattery())

    fun updateOnCharacteristicChanged(onCharacteristicChanged: (value: ByteArray) -> Unit)

    fun clearTaskQueue()

    fun startTaskQueue()

    fun stopScan()

    /**
     * The default no-op callback lets callers start a read without handling the value.
     */
    fun readRssi(rssiCallback: (Int) -> Unit = {})

    fun startScanDevice(onScanStart: () -> Unit, onDeviceFound: (String, String) -> Unit, onScanFinish: () -> Unit, onScanFail: () -> Unit)

    fun notifyDevice(deviceAddress: String, serviceUUID: String, characteristicUUID: String, onNotifySuccess: () -> Unit, onCharacteristicChanged: (ByteArray) -> Unit)
}
