/*
 * Logs Bluetooth adapter state changes and restarts scanning through the shared BlueToothScanUtils
 * instance. A reset happens once the adapter has fully switched off and again once it is fully on.
 * The transitional states are only logged.
 */
package com.brivadex.fire

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.brivadex.fire.feature.target.util.BlueToothScanUtils

class BluetoothStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED == intent?.action) {
            // The Int.MIN_VALUE default means an intent with no state extra matches no branch and
            // does nothing. The safe call is redundant after the action check.
            when (intent?.getIntExtra(
                BluetoothAdapter.EXTRA_STATE,
                Int.MIN_VALUE
            )) {
                BluetoothAdapter.STATE_OFF -> {
                    Log.d(TAG, "Bluetooth is off")
                    //蓝牙立马重置
                    BlueToothScanUtils.getInstance().resetScan()
                }
                // Transitional states do not touch the scanner, so a reset runs only once the
                // adapter has settled.
                BluetoothAdapter.STATE_TURNING_OFF -> {
                    Log.d(TAG, "Bluetooth is turning off")
                }
                BluetoothAdapter.STATE_ON -> {
                    Log.d(TAG, "Bluetooth is on")
                    BlueToothScanUtils.getInstance().resetScan()
                }
                BluetoothAdapter.STATE_TURNING_ON -> {
                    Log.d(TAG, "Bluetooth is turning on")
                }
            }
        }
    }

    companion object {
        private const val TAG = "BluetoothStateReceiver"
    }
}
