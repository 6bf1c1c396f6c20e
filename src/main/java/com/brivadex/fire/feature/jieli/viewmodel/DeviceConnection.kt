package com.brivadex.fire.feature.jieli.viewmodel

import android.bluetooth.BluetoothDevice

/** Connection state of a device: see the STATE_ constants. */
class DeviceConnection(val device: BluetoothDevice?, val state: Int) {
    override fun toString() = "DeviceConnection(device=${device?.address}, state=$state)"

    companion object {
        const val STATE_DISCONNECTED = 0
        const val STATE_CONNECTED = 1
        const val STATE_CONNECTING = 2

        /** The link dropped by itself; a new connection is being made. */
        const val STATE_RECONNECTING = 3
    }
}
