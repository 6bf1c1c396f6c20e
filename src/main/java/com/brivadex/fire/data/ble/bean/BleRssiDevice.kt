/*
 * Extends BleDevice with signal strength, the time it was updated and a stored scan record.
 */
package com.brivadex.fire.data.ble.bean

import com.brivadex.fire.feature.ble.model.BleDevice
import com.brivadex.fire.feature.ble.model.ScanRecord

class BleRssiDevice(address: String, name: String) : BleDevice(address, name) {
    var rssi: Int = 0// 信号强度
    var rssiUpdateTime: Long = 0// 信号强度更新时间戳

    /**
     * Stays null until setScanRecord is called, and the getter returns it unchanged.
     */
    private var scanRecord: ScanRecord? = null
    override fun getScanRecord(): ScanRecord? {
        return scanRecord
    }

    override fun setScanRecord(scanRecord: ScanRecord) {
        this.scanRecord = scanRecord
    }
}
