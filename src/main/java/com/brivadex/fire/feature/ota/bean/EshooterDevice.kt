/*
 * Pairs a fastble BleDevice with a warning flag that defaults to false.
 */
package com.brivadex.fire.feature.ota.bean

import com.clj.fastble.data.BleDevice

data class EshooterDevice(
    val bleDevice: BleDevice, val showWarning: Boolean = false
)
