package com.brivadex.fire.feature.jieli.viewmodel

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.data.ble.bean.FirmwareResponse
import com.brivadex.fire.data.constant.STRICKER_VERSION
import com.brivadex.fire.feature.jieli.bluetooth.BLE_UUID_NOTIFICATION_ACS
import com.brivadex.fire.feature.jieli.bluetooth.BLE_UUID_NOTIFICATION_STRICKER
import com.brivadex.fire.feature.jieli.bluetooth.BLE_UUID_SERVICE_ACS
import com.brivadex.fire.feature.jieli.bluetooth.BLE_UUID_SERVICE_STRICKER
import com.brivadex.fire.feature.jieli.bluetooth.BLE_UUID_WRITE_ACS
import com.brivadex.fire.feature.jieli.bluetooth.BLE_UUID_WRITE_STRICKER
import com.brivadex.fire.feature.kestrel.data.KestrelCommand
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException

/**
 * Connection to the control device (Kestrel on service CAD0, Stricker on AE3A) for its firmware
 * update: connects over GATT, listens to the notify characteristic and reads the firmware version
 * into [deviceVersion]. Connection changes are passed on to [OTAViewModel.otaConnectionMLD].
 */
class ConnectViewModel private constructor() {
    var deviceConnectionMLD = MutableLiveData<DeviceConnection>()
        private set

    /** Firmware version read from the device; no value until read. */
    var deviceVersion = MutableLiveData<Int>()
        private set

    private var bleDevice: BleDevice? = null
    private var activeDisconnect = false

    /** Drops the values of an earlier screen: observers added afterwards get only new ones. */
    fun restore() {
        deviceVersion = MutableLiveData()
        deviceConnectionMLD = MutableLiveData()
    }

    fun connectBtDevice(device: BluetoothDevice?) {
        device ?: return
        activeDisconnect = false
        post(device, DeviceConnection.STATE_CONNECTING)
        BleManager.getInstance().connect(BleDevice(device), gattCallback)
    }

    fun disconnectBtDevice(device: BluetoothDevice?) {
        val current = bleDevice ?: return
        if (device != null && device.address != current.mac) return
        activeDisconnect = true
        BleManager.getInstance().disconnect(current)
    }

    /** Enables notifications on the device's notify characteristic; replies go to [onReceive]. */
    fun updateNotification() {
        val device = bleDevice ?: return
        val (service, notify) = uuids(device, true) ?: return
        BleManager.getInstance().notify(device, service, notify, object : BleNotifyCallback() {
            override fun onNotifySuccess() {
                Log.d(TAG, "updateNotification: enabled")
            }

            override fun onNotifyFailure(exception: BleException?) {
                Log.e(TAG, "updateNotification: $exception")
            }

            override fun onCharacteristicChanged(data: ByteArray?) {
                data?.let { onReceive(it) }
            }
        })
    }

    /** Asks the device for its firmware version: the Kestrel command when [isKestrel], else the Stricker one. */
    fun getDeviceVersion(isKestrel: Boolean) {
        val device = bleDevice ?: return
        val (service, write) = uuids(device, false) ?: return
        val command = if (isKestrel) CodeHelper.get().firmwareVersion else CodeHelper.get().getStrickerVersion()
        BleManager.getInstance().write(device, service, write, command, object : BleWriteCallback() {
            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {}

            override fun onWriteFailure(exception: BleException?) {
                Log.e(TAG, "getDeviceVersion: $exception")
            }
        })
    }

    /** Writes [data] in packets to the connected device's write characteristic; false when there is none. */
    fun writeFirmware(data: ByteArray, callback: BleWriteCallback): Boolean {
        val device = bleDevice ?: return false
        val (service, write) = uuids(device, false) ?: return false
        BleManager.getInstance().write(device, service, write, data, true, callback)
        return true
    }

    /**
     * Kestrel reply: FIRMWARE_VERSION code then three version bytes (FirmwareResponse).
     * Stricker reply: 5 header bytes (CC ..), the command code STRICKER_VERSION, then the version byte.
     */
    private fun onReceive(data: ByteArray) {
        if (data.size >= 4 && data[0] == KestrelCommand.Receive.FIRMWARE_VERSION.toByte()) {
            deviceVersion.value = FirmwareResponse(data).versionCode
        } else if (data.size >= 7 && data[0] == 0xCC.toByte() && data[5].toInt() == STRICKER_VERSION) {
            deviceVersion.value = data[6].toInt() and 0xff
        }
    }

    private fun uuids(device: BleDevice, notify: Boolean): Pair<String, String>? {
        val gatt = BleManager.getInstance().getBluetoothGatt(device) ?: return null
        return when {
            gatt.getService(BLE_UUID_SERVICE_ACS) != null ->
                BLE_UUID_SERVICE_ACS.toString() to (if (notify) BLE_UUID_NOTIFICATION_ACS else BLE_UUID_WRITE_ACS).toString()
            gatt.getService(BLE_UUID_SERVICE_STRICKER) != null ->
                BLE_UUID_SERVICE_STRICKER.toString() to (if (notify) BLE_UUID_NOTIFICATION_STRICKER else BLE_UUID_WRITE_STRICKER).toString()
            else -> null
        }
    }

    private fun post(device: BluetoothDevice?, state: Int) {
        deviceConnectionMLD.value = DeviceConnection(device, state)
        OTAViewModel.getInstance().otaConnectionMLD.value = DeviceConnection(device, state)
    }

    private val gattCallback = object : BleGattCallback() {
        override fun onStartConnect() {}

        override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
            Log.e(TAG, "onConnectFail: $exception")
            post(bleDevice?.device, DeviceConnection.STATE_DISCONNECTED)
        }

        override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
            this@ConnectViewModel.bleDevice = bleDevice
            post(bleDevice?.device, DeviceConnection.STATE_CONNECTED)
        }

        override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
            bleDevice = null
            if (isActiveDisConnected || activeDisconnect || device == null) {
                post(device?.device, DeviceConnection.STATE_DISCONNECTED)
            } else {
                // The device restarts during its update: connect again.
                post(device.device, DeviceConnection.STATE_RECONNECTING)
                BleManager.getInstance().connect(device, this)
            }
        }
    }

    companion object {
        private const val TAG = "ConnectViewModel"
        private val sInstance by lazy { ConnectViewModel() }

        @JvmStatic
        fun getInstance(): ConnectViewModel = sInstance
    }
}
