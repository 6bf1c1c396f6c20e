package com.brivadex.fire.data.ble

import android.bluetooth.BluetoothProfile
import com.brivadex.fire.data.ble.bean.BleRssiDevice
import com.brivadex.fire.data.constant.EventKey
import com.brivadex.fire.feature.ble.callback.BleWrapperCallback
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Global connection callback: when a device that was connected drops (or is disconnected), posts the
 * device address on the LiveEventBus key "disconnect", which closes the device screens.
 */
class MyBleWrapperCallback : BleWrapperCallback<BleRssiDevice>() {
    // Addresses that reached the connected state; touched on the main thread only.
    private val connected = mutableSetOf<String>()

    override fun onConnectionChanged(device: BleRssiDevice?) {
        device ?: return
        when (device.connectionState) {
            BluetoothProfile.STATE_CONNECTED -> connected.add(device.bleAddress)
            BluetoothProfile.STATE_DISCONNECTED -> if (connected.remove(device.bleAddress)) {
                LiveEventBus.get(EventKey.disconnect, String::class.java).post(device.bleAddress)
            }
        }
    }
}
