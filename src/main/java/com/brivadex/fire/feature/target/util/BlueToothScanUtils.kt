/*
 * Runs one shared BLE scan and turns matching advertisements into LiveEventBus events, in one of
 * two modes chosen by startScan. In data mode, the first manufacturer-data entry whose hex
 * contains a known header becomes a TargetData posted on "targetData". In address mode, the
 * advertiser's address is posted on "scanResult" once for each matching entry. Which header set
 * counts as a match depends on GlobalData.isSentry2 when each result arrives. isScan keeps the
 * scanner from being started twice, and the callback reads isScanData on every result, so a change
 * of mode takes effect without a restart.
 */
package com.brivadex.fire.feature.target.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.util.Log
import android.util.SparseArray
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.target.bean.TargetData
import com.brivadex.fire.shared.util.ByteUtil
import com.brivadex.fire.shared.util.Logger

open class BlueToothScanUtils {

    companion object {
        /**
         * Created lazily; getInstance always returns this one object even though the class is
         * open.
         */
        private val blueToothScanUtils: BlueToothScanUtils by lazy { BlueToothScanUtils() }
        fun getInstance(): BlueToothScanUtils {
            return blueToothScanUtils
        }
    }

    private val TAG = "BlueToothScanUtils"
    /**
     * True only after this class has handed the scanner a start request; stopScan and resetScan
     * clear it.
     */
    private var isScan = false
    private var isScanData = false
    private val bluetoothAdapter by lazy { BluetoothAdapter.getDefaultAdapter() }


    /**
     * Passing false always stops the scan and restarts it in address mode. Passing true while a
     * scan runs only switches the callback to data mode, because isScanData is set before the
     * early return.
     */
    fun startScan(isData: Boolean = true) {
        Log.d(TAG, "startScan isData:$isData,isScan:$isScan")
        isScanData = isData
        if (!isData) {
            stopScan()
            isScan = false
        }
        if (isScan) {
            return
        }
        // With no filters every advertisement reaches the callback, and header matching happens
        // there. LOW_LATENCY favours quick discovery over battery use.
        val scanFilters = ArrayList<ScanFilter>()
        val builder = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        val scanSettings = builder.build()
        // When the adapter is off the scanner is null, so nothing starts and isScan stays false,
        // and the next call tries again.
        bluetoothAdapter.bluetoothLeScanner?.also {
            it.startScan(scanFilters, scanSettings, mScanCallback)
            isScan = true
        }
    }

    fun stopScan() {
        if (isScan) {
            bluetoothAdapter.bluetoothLeScanner?.stopScan(mScanCallback)
        }
        isScan = false
    }

    private val mScanCallback: ScanCallback = object : ScanCallback() {
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
        }

        @SuppressLint("MissingPermission")
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Only manufacturer-specific data is read, which SparseArray keys by manufacturer id.
            // Results without a scan record or without that data are ignored.
            result.scanRecord?.let { record ->
                record.manufacturerSpecificData?.let { dataSparseArray ->
                    //解析数据模式：发送靶数据；否则发送匹配设备的地址
                    if (isScanData){
                        getTargetData(dataSparseArray)?.let {
                            LiveEventBus.get<TargetData>("targetData").post(it)
                        }
                    }else{
                        val array: Int = dataSparseArray.size()
                        for (i in 0 until array) {
                            // The header check is a case-insensitive substring search over the
                            // whole hex string, so a match anywhere in the data counts, not only
                            // at the start.
                            val hex: String = ByteUtil.bytes2HexStr(dataSparseArray.valueAt(i))
                            if (GlobalData.isSentry2){
                                if(!hex.contains("736F756C", true) &&
                                    !hex.contains("736F756D", true) &&
                                    !hex.contains("736F756E", true)) continue
                            }else{
                                if(!hex.contains("726F756C", true) &&
                                    !hex.contains("746F756C", true) &&
                                    !hex.contains("746F756D", true) &&
                                    !hex.contains("746F756E", true) ) continue
                            }
                            Logger.w("====>>>>$hex")

                            val address = result.device.address
                            // The address is posted once per matching entry, so a result with
                            // several matching entries posts the same address several times.
                            LiveEventBus.get<String>("scanResult").post(address)
                        }
                    }

                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            Log.e(TAG, "onScanFailed: $errorCode")
        }
    }

    /**
     * 从厂商数据中查找包头匹配的靶数据
     */
    private fun getTargetData(dataSparseArray: SparseArray<ByteArray>): TargetData? {
        // Entries are tried in SparseArray order, ascending by manufacturer id, and the first
        // match wins. The return inside apply leaves getTargetData itself because apply is inline.
        val array: Int = dataSparseArray.size()
        for (i in 0 until array) {
            val hex: String = ByteUtil.bytes2HexStr(dataSparseArray.valueAt(i))
            if (GlobalData.isSentry2){
                hex.apply {
                    if( contains("736F756C", true) ||
                        contains("736F756D", true) ||
                        contains("736F756E", true))
                    return TargetData(hex)
                }
            }else{
                hex.apply {
                    if( contains("726F756C", true) ||
                        contains("746F756C", true) ||
                        contains("746F756D", true) ||
                        contains("746F756E", true))
                        return TargetData(hex)
                }
            }
        }
        return null
    }

    fun resetScan() {
        // Only clears the flag and leaves the scanner running, so the next startScan issues a new
        // start even if a scan is still active.
        isScan = false
    }

}
