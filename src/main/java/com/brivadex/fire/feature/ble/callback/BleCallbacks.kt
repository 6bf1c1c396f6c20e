package com.brivadex.fire.feature.ble.callback

import android.bluetooth.BluetoothGattCharacteristic

/** Scan events; every method runs on the main thread. */
abstract class BleScanCallback<T> {
    abstract fun onLeScan(device: T?, rssi: Int, scanRecord: ByteArray?)
    open fun onStart() {}
    open fun onStop() {}
    open fun onScanFailed(errorCode: Int) {}
}

/** Connection events; `device.connectionState` holds a BluetoothProfile.STATE_* value. */
abstract class BleConnectCallback<T> {
    abstract fun onConnectionChanged(device: T?)
    open fun onConnectCancel(device: T?) {}
    open fun onConnectFailed(device: T?, errorCode: Int) {}
    /** Connected and services discovered. */
    open fun onReady(device: T?) {}
}

abstract class BleNotifyCallback<T> {
    /** [characteristic] is a snapshot holding the value of this notification. */
    abstract fun onChanged(device: T?, characteristic: BluetoothGattCharacteristic?)
    open fun onNotifySuccess(device: T?) {}
}

abstract class BleWriteCallback<T> {
    abstract fun onWriteSuccess(device: T?, characteristic: BluetoothGattCharacteristic?)
    open fun onWriteFailed(device: T?, failedCode: Int) {}
}

abstract class BleReadRssiCallback<T> {
    open fun onReadRssiSuccess(device: T?, rssi: Int) {}
}

/** Global callback, set with Ble.options().setBleWrapperCallback: sees every connection change. */
abstract class BleWrapperCallback<T> {
    open fun onConnectionChanged(device: T?) {}
}
