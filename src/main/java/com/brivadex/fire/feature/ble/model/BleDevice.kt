/*
 * A device object that Ble creates for scan results and links, through BleFactory when one is set.
 * Ble updates connectionState on the main thread; Ble itself never sets the scan record.
 */
package com.brivadex.fire.feature.ble.model

import android.bluetooth.BluetoothProfile

open class BleDevice(address: String, name: String) {
    val bleAddress: String = address
    val bleName: String? = name

    /** A BluetoothProfile.STATE_* value, kept by Ble. */
    @Volatile
    var connectionState: Int = BluetoothProfile.STATE_DISCONNECTED
        internal set

    private var scanRecord: ScanRecord? = null
    open fun getScanRecord(): ScanRecord? = scanRecord
    open fun setScanRecord(scanRecord: ScanRecord) {
        this.scanRecord = scanRecord
    }

    override fun toString() = "BleDevice($bleAddress, $bleName, state=$connectionState)"
}
