/*
 * Runs the Bluetooth LE permission and readiness flow on top of androidx BluetoothLe, for use as a
 * BleDataSource singleton. initBleOption stores a BluetoothLe instance, the system
 * BluetoothManager and its adapter, and must run before hasScanPermission, which returns false
 * while bluetoothLe is still null. hasScanPermission suspends at each step until the activity
 * reports back. It first checks BLE hardware support and asks for permissions. Below Android 12 it
 * opens location settings if location is off, then opens Bluetooth settings if the adapter is
 * disabled, and returns whether every step ended in the on state.
 */
package com.brivadex.fire.data.ble

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings.ACTION_BLUETOOTH_SETTINGS
import android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
import android.util.Log
import androidx.bluetooth.BluetoothLe
import com.brivadex.fire.data.ble.bean.BleRssiDevice
import com.brivadex.fire.di.ApplicationScope
import com.brivadex.fire.di.DefaultDispatcher
import com.brivadex.fire.di.IoDispatcher
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.shared.view.isAndroid12
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Singleton
class JetpackBleDataSource @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @ApplicationScope private val scope: CoroutineScope,
) : BleDataSource {

    /**
     * Defers to the default isGpsOpen in BleDataSource; hasScanPermission calls it both before and
     * after the location settings screen.
     */
    override fun isGpsOpen(context: Context?): Boolean {
        return super.isGpsOpen(context)
    }

    /**
     * These three stay null until initBleOption assigns them, so every reader null-checks them
     * first.
     */
    private var bluetoothLe: BluetoothLe? = null
    private var bluetoothManager: BluetoothManager? = null
    private var bluetoothAdapter: BluetoothAdapter? = null

    override fun initBleOption(application: Application) {
        bluetoothLe = BluetoothLe(application)
        bluetoothManager = application.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // The adapter can be null on hardware without Bluetooth; hasScanPermission then skips the
        // Bluetooth-enabled step and returns the earlier result unchanged.
        bluetoothAdapter = bluetoothManager?.adapter

    }


    override fun updateFilterName(application: Application, vararg deviceNames: String) {
        TODO("Not yet implemented")
    }

    /**
     * Example: permission granted, Android 12 or later and the adapter already enabled returns
     * true without opening any screen. Below Android 12 with location off, the result is the
     * location state read on return from settings.
     */
    override suspend fun hasScanPermission(activity: BaseActivity, viewModelScope: CoroutineScope): Boolean {
        if (bluetoothLe == null) return false
        if (bluetoothLe != null) {
            // A device without the BLE feature returns false before any permission prompt is
            // shown.
            val isSupportBluetooth = activity.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
            Log.d(TAG, "设备是否支持蓝牙: $isSupportBluetooth")
            if (!isSupportBluetooth) return false
        }


        // The first of the three callbacks resumes with true and the other two with false. The
        // activity must fire at most one of them, because resuming a continuation twice throws
        // IllegalStateException.
        var result = suspendCoroutine<Boolean> { continuation ->
            activity.requestPermission({
                continuation.resume(true)
            }, {
                continuation.resume(false)
            }, {
                continuation.resume(false)
            })
        }
        // The location step runs only when isAndroid12 is false, and only when permission was
        // granted.
        if (!activity.isAndroid12()) {
            if (result) {
                val isGpsOpen = isGpsOpen(activity)
                // The value read in the settings callback replaces result. If location is still off, result
                // becomes false and the Bluetooth step below is skipped.
                if (!isGpsOpen) {
                    // Wait for the user to come back from the location settings
                    result = suspendCoroutine<Boolean> { continuation ->
                        activity.startActivity(Intent(ACTION_LOCATION_SOURCE_SETTINGS)
                                , arCallback = { _, _ ->
                                val isGpsOpen = isGpsOpen(activity)
                                Log.d(TAG, "是否打开了GPS: $isGpsOpen")
                                continuation.resume(isGpsOpen)
                            })
                    }
                }
            }
        }
        if (bluetoothLe != null) {
            // The field is copied to a local so the null check smart-casts, and the settings
            // callback reads this same adapter.
            val bluetoothAdapter = this.bluetoothAdapter
            if (bluetoothAdapter != null && result) {
                val isBluetoothOpen: Boolean = bluetoothAdapter.isEnabled
                if (!isBluetoothOpen) {
                    // Wait for the user to come back from the Bluetooth settings, then recheck after a short delay
                    result = suspendCoroutine<Boolean> { continuation ->
                        activity.startActivity(Intent(ACTION_BLUETOOTH_SETTINGS),
                            arCallback = { _, _ ->
                                viewModelScope.launch {
                                    // The one-second wait gives the adapter time to report its new
                                    // state before isEnabled is read. The settings callback is not
                                    // a suspend function, so the wait runs in a coroutine launched
                                    // in viewModelScope. If that scope is cancelled first, the
                                    // continuation is never resumed and the caller stays
                                    // suspended.
                                    delay(1000)
                                    val isBluetoothOpen = bluetoothAdapter.isEnabled
                                    Log.d(TAG, "是否打开了蓝牙: $isBluetoothOpen")
                                    continuation.resume(isBluetoothOpen)
                                }
                            })
                    }
                }
            }
        }
        // True only when permission was granted, location was on where it was checked, and
        // Bluetooth was enabled where an adapter exists.
        return result
    }


    override fun stopScan() {
        TODO("Not yet implemented")
    }

    override fun startScanDevice(
        onScanStart: () -> Unit,
        onDeviceFound: (String, String) -> Unit,
        onScanFinish: () -> Unit,
        onScanFail: () -> Unit
    ) {
    }

    override fun connectDevice(
        deviceAddress: String,
        onConnectStart: () -> Unit,
        onConnectFail: () -> Unit,
        onConnectSuccess: (String, String) -> Unit
    ) {
        TODO("Not yet implemented")
    }

    override fun notifyDevice(
        deviceAddress: String,
        serviceUUID: String,
        characteristicUUID: String,
        onNotifySuccess: () -> Unit,
        onCharacteristicChanged: (ByteArray) -> Unit
    ) {
        TODO("Not yet implemented")
    }

    override fun updateOnCharacteristicChanged(onCharacteristicChanged: (ByteArray) -> Unit) {
        TODO("Not yet implemented")
    }

    override fun disConnectDevice() {
        TODO("Not yet implemented")
    }

    override fun release() {
        TODO("Not yet implemented")
    }

    override fun sendCommand(serviceUUID: String, characteristicUUID: String, data: ByteArray) {
        TODO("Not yet implemented")
    }

    override fun sendCommand(data: ByteArray) {
        TODO("Not yet implemented")
    }

    override fun getDeviceAddress(): String? {
        TODO("Not yet implemented")
    }

    override fun getDeviceName(): String? {
        TODO("Not yet implemented")
    }

    override fun clearDeviceInfo() {
        TODO("Not yet implemented")
    }

    override fun setDeviceInfo(address: String, name: String) {
        TODO("Not yet implemented")
    }

    override fun readRssi(rssiCallback: (Int) -> Unit) {
        TODO("Not yet implemented")
    }

    override fun clearTaskQueue() {
        TODO("Not yet implemented")
    }

    override fun startTaskQueue() {
        TODO("Not yet implemented")
    }

    override fun isDeviceConnected(device: BleRssiDevice): Boolean {
        TODO("Not yet implemented")
    }

    override fun checkDevice(mac: String, name: String): Boolean {
        TODO("Not yet implemented")
    }



    companion object {
        /**
         * Tag used for the Log.d calls in hasScanPermission.
         */
        private const val TAG = "JetpackBleDataSource"
    }
}
