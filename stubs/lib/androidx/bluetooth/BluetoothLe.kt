package androidx.bluetooth

import android.bluetooth.BluetoothManager
import android.content.Context

/** Stand-in for androidx.bluetooth's entry point: holds the system Bluetooth adapter. */
class BluetoothLe(context: Context) {
    val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
}
