/*
 * Runs Bluetooth LE scans for targets and turns their advertisements into one of two outputs,
 * chosen by scanningForData. In data mode, a scan result whose manufacturer data contains a known
 * marker is wrapped in a TargetData and posted on the "targetData" LiveEventBus channel. In list
 * mode, matching advertisers are added once per MAC address to the device lists in the
 * TargetMainUiState flow. GlobalData.isSentry2 selects which marker set is accepted. startScan
 * must run before any results arrive, stopScan ends them, clearListData empties the lists, and
 * toggleSleep passes a sleep change to AdvertiseHelper.
 */
package com.brivadex.fire.feature.target.model

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.util.Log
import android.util.SparseArray
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.target.bean.TargetData
import com.brivadex.fire.feature.target.util.AdvertiseHelper
import com.brivadex.fire.feature.target.view.TargetCategory
import com.brivadex.fire.feature.target.view.TargetSleepType
import com.brivadex.fire.shared.util.ByteUtil
import com.brivadex.fire.shared.util.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TargetViewModel @Inject constructor() : ViewModel() {
    private var bluetoothAdapter: BluetoothAdapter? = null
    var showInfinity by mutableStateOf(false)
    var canToggleSleep by mutableStateOf(false)
    /**
     * Tracks whether mScanCallback is registered with the scanner. startScan uses it to avoid
     * registering twice, and stopScan uses it to skip stopping when nothing is running.
     */
    private var isScanning by mutableStateOf(false)
    /**
     * Read on every scan result, so changing it switches the callback between posting TargetData
     * and building device lists without restarting the scan.
     */
    var scanningForData by mutableStateOf(true)

    private val _targetMainUiState: MutableStateFlow<TargetMainUiState> =
        MutableStateFlow(TargetMainUiState())
    /**
     * Collectors get the flow read-only; only this class replaces the state.
     */
    val targetMainUiState: StateFlow<TargetMainUiState> = _targetMainUiState


    private val mScanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {

            // Results with no scan record or no manufacturer data are dropped here. The
            // SparseArray is keyed by manufacturer ID, but the key is never checked; only the
            // payload bytes are searched.
            val targetReceiveData: SparseArray<ByteArray> = (result.scanRecord?.manufacturerSpecificData ?: return)

            if (scanningForData) {
                val targetData = getTargetData(targetReceiveData)
                if (targetData != null) {
                    LiveEventBus.get<TargetData>("targetData").post(targetData)
                }
            } else {
                // Each manufacturer payload is converted to hex and searched case-insensitively
                // for marker substrings. The checks are independent, so one payload may match
                // several markers, but the MAC check keeps only the first entry per address.
                for (i in 0 until targetReceiveData.size()) {
                    val hexStr = ByteUtil.bytes2HexStr(targetReceiveData.valueAt(i))
                    // GlobalData.isSentry2 is read for each payload, so the accepted marker set
                    // follows it even during a running scan.
                    if(GlobalData.isSentry2){
                        if (hexStr.contains("736F756C", true)) {
                            Logger.w("isSentry2 ====>>>>"+hexStr)
                            val address = result.device.address

                            val newItem = TargetDevice(address, null, "736F756C")
                            // Deduplication is by MAC address. If an address was first listed with
                            // SLEEP_ON and later advertises the SLEEP_OFF marker, nothing is
                            // added, so the listed sleep type stays as first seen until
                            // clearListData.
                            if (_targetMainUiState.value.searchDeviceList.none { it.macAddress == address }) {
                                Log.d(TAG, "onScanResult: update")
                                updateTargetMainUiStateNewItem(newItem)
                            }

                        }

                        if (hexStr.contains("736F756D", true)) {
                            Logger.w("isSentry2 ====>>>>"+hexStr)
                            val address = result.device.address

                            val newItem = TargetDevice(address, TargetSleepType.SLEEP_ON, "736F756D")
                            if (_targetMainUiState.value.searchDeviceList.none { it.macAddress == address }) {
                                Log.d(TAG, "onScanResult: update")
                                updateTargetMainUiStateNewItem(newItem)
                            }

                        }

                        if (hexStr.contains("736F756E", true)) {
                            Logger.w("isSentry2 ====>>>>"+hexStr)
                            val address = result.device.address

                            val newItem = TargetDevice(address, TargetSleepType.SLEEP_OFF, "736F756E")
                            if (_targetMainUiState.value.searchDeviceList.none { it.macAddress == address }) {
                                Log.d(TAG, "onScanResult: update")
                                updateTargetMainUiStateNewItem(newItem)
                            }

                        }

                    }else{
                        // This marker alone goes to searchDeviceListNoInfinity and is deduplicated
                        // only against that list. One address can therefore appear in both lists
                        // if it also advertises one of the other markers in this branch.
                        if (hexStr.contains("726F756C", true)) {
                            Logger.w("isSentry1 old====>>>>"+hexStr)
                            val address = result.device.address
                            val newItem = TargetDevice(address, null, "726F756C")
                            if (_targetMainUiState.value.searchDeviceListNoInfinity.none { it.macAddress == address }) {
                                Log.d(TAG, "onScanResult: update")
                                updateTargetMainUiStateNewItemWithNoInfinity(newItem)
                            }
                        }

                        if (hexStr.contains("746F756C", true)) {
                            Logger.w("isSentry1 new====>>>>"+hexStr)
                            val address = result.device.address
                            val newItem = TargetDevice(address, null, "746F756C")
                            if (_targetMainUiState.value.searchDeviceList.none { it.macAddress == address }) {
                                Log.d(TAG, "onScanResult: update")
                                updateTargetMainUiStateNewItem(newItem)
                            }
                        }

                        if (hexStr.contains("746F756D", true)) {
                            Logger.w("isSentry1 new====>>>>"+hexStr)
                            val address = result.device.address
                            val newItem = TargetDevice(address, TargetSleepType.SLEEP_ON, "746F756D")
                            if (_targetMainUiState.value.searchDeviceList.none { it.macAddress == address }) {
                                Log.d(TAG, "onScanResult: update")
                                updateTargetMainUiStateNewItem(newItem)
                            }
                        }

                        if (hexStr.contains("746F756E", true)) {
                            Logger.w("isSentry1 new====>>>>"+hexStr)
                            val address = result.device.address
                            val newItem = TargetDevice(address, TargetSleepType.SLEEP_OFF, "746F756E")
                            if (_targetMainUiState.value.searchDeviceList.none { it.macAddress == address }) {
                                Log.d(TAG, "onScanResult: update")
                                updateTargetMainUiStateNewItem(newItem)
                            }
                        }
                    }


                }
            }
        }

        // The settings built in startScan set no report delay, so results arrive through
        // onScanResult and this batched path does nothing.
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
        }


        // A failure is only logged; the state is not changed.
        override fun onScanFailed(errorCode: Int) {
            Log.e(TAG, "onScanFailed: $errorCode")
        }
    }

    /**
     * Copies the current list, appends newItem and swaps the copy into the state, so collectors
     * see a new list instance. It does not check for duplicates; callers do that first.
     */
    fun updateTargetMainUiStateNewItemWithNoInfinity(newItem: TargetDevice) {
        val newSearchDeviceList =
            _targetMainUiState.value.searchDeviceListNoInfinity.toMutableList().apply {
                add(newItem)
            }
        _targetMainUiState.update { currentState ->
            currentState.copy(searchDeviceListNoInfinity = newSearchDeviceList)
        }
    }

    /**
     * Works like the method above, but for searchDeviceList.
     */
    fun updateTargetMainUiStateNewItem(newItem: TargetDevice) {
        val newSearchDeviceList = _targetMainUiState.value.searchDeviceList.toMutableList().apply {
            add(newItem)
        }
        _targetMainUiState.update { currentState ->
            currentState.copy(searchDeviceList = newSearchDeviceList)
        }
    }

    /**
     * Called on every startScan, so the adapter reference is refreshed before each scan.
     */
    private fun initBlueAdapter(context: Context) {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
    }

    fun startScan(context: Context, scanForData: Boolean = true) {
        scanningForData = scanForData
        // In list mode, any running scan is stopped first so the scan below always starts afresh.
        // In data mode a running scan is kept and only the mode flag changes. For example, calling
        // startScan(ctx, true) during a list scan sets scanningForData to true and returns at the
        // next line, leaving the scan running.
        if (!scanningForData) stopScan().also { isScanning = false }
        if (isScanning) return

        // An empty filter list reports every advertiser, and matching happens in the callback.
        // Low-latency mode gives faster results at the cost of more power.
        val scanFilters = ArrayList<ScanFilter>()
        val scanSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        initBlueAdapter(context)
        // If the adapter or its scanner is null, nothing starts and isScanning stays false, so a
        // later call can try again.
        bluetoothAdapter?.bluetoothLeScanner?.also {
            it.startScan(scanFilters, scanSettings, mScanCallback)
            isScanning = true
        }
    }

    fun stopScan() {
        // The platform stop is called only when this class has a scan registered.
        if (isScanning)
            bluetoothAdapter?.bluetoothLeScanner?.stopScan(mScanCallback)
        isScanning = false
    }

    /**
     * Returns a TargetData built from the first payload whose hex contains any marker of the
     * active set, or null when none does, in which case the callback posts nothing. For example,
     * with two payloads where only the second holds a marker, the result is built from the second
     * payload's hex.
     */
    private fun getTargetData(manufacturerSpecificData: SparseArray<ByteArray>): TargetData? {
        for (i in 0 until manufacturerSpecificData.size()) {
            val hexStr = ByteUtil.bytes2HexStr(manufacturerSpecificData.valueAt(i))
            if(GlobalData.isSentry2){
                if (hexStr.contains("736F756C", true) || hexStr.contains("736F756D", true)|| hexStr.contains("736F756E", true)) {
                    val targetData: TargetData?
                    targetData = TargetData(hexStr)
                    return targetData
                }
            }else{
                if (hexStr.contains("726F756C", true) || hexStr.contains("746F756C", true)|| hexStr.contains("746F756D", true)|| hexStr.contains("746F756E", true)) {
                    val targetData: TargetData?
                    targetData = TargetData(hexStr)
                    return targetData
                }
            }
        }
        return null
    }

    /**
     * Empties both lists, after which any address can be added again with whatever marker it
     * advertises next.
     */
    fun clearListData() {
        _targetMainUiState.update { currentState ->
            currentState.copy(
                searchDeviceList = ArrayList(),
                searchDeviceListNoInfinity = ArrayList()
            )
        }
    }

    /**
     * Passes true when the category's sleep type is SLEEP_ON, along with its MAC and the value
     * 1000. What is then advertised is decided inside AdvertiseHelper.
     */
    fun toggleSleep(targetCategory: TargetCategory) {
        Log.d(TAG, "toggleSleep")
        AdvertiseHelper.toggleSleep(
            targetCategory.targetSleepType == TargetSleepType.SLEEP_ON,
            targetCategory.mac,
            1000
        )
    }

    companion object {
        private const val TAG = "TargetViewModel"
    }
}
