package com.brivadex.fire.feature.ble.model

/** Makes the device objects Ble hands to its callbacks. */
abstract class BleFactory<T : BleDevice> {
    abstract fun create(address: String, name: String): T
}
