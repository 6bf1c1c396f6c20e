/*
 * Runs a firmware update for one target device over Bluetooth LE, driven by a chain of callbacks.
 * It advertises a mode-change packet and then waits for a matching scan result from the
 * "targetData" event bus before connecting once. After connecting it reads the device version,
 * asks the view model for upgrade info and downloads the firmware into the cache directory.
 * Pressing the upgrade button negotiates the MTU and writes control byte 0. Each acknowledged
 * write then sends the next firmware chunk, and control byte 3 ends the update. Any failure along
 * the way switches the button to a retry that reconnects.
 */
package com.brivadex.fire.feature.ota

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.callback.BleReadCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brivadex.fire.R
import com.brivadex.fire.data.DeviceType
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.databinding.ActivityOtaUpdate2Binding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.appctx.appCtx
import com.brivadex.fire.feature.base.utils.MD5Utils
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.base.viewbinding.isJson
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.feature.ota.bean.OTANoteBean
import com.brivadex.fire.feature.ota.bean.noteLanguageList
import com.brivadex.fire.feature.ota.model.OtaUpdateViewModel
import com.brivadex.fire.feature.target.bean.TargetData
import com.brivadex.fire.feature.target.util.AdvertiseHelper
import com.brivadex.fire.feature.target.util.BlueToothScanUtils
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.util.ByteUtil
import java.io.File
import java.nio.ByteBuffer
import java.util.UUID

class TargetOtaUpdateActivity : BaseActivity(R.layout.activity_ota_update2) {

    private val binding by viewBindingActivity(ActivityOtaUpdate2Binding::bind)
    private val viewModel: OtaUpdateViewModel by viewModels()
    private var filepath: String? = null
    private var targetVersionServiceUUID = "0000180a-0000-1000-8000-00805f9b34fb"
    private var targetVersionReadUUID = "00002a23-0000-1000-8000-00805f9b34fb"
    /**
     * loadVersion reads this characteristic under targetVersionServiceUUID; the result is the
     * dotted version text sent to the server.
     */
    private var targetVersionReadUUIDNew = "00002a28-0000-1000-8000-00805f9b34fb"
    private val otaService = "1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0"
    private val otaControl = "f7bf3564-fb6d-4e53-88a4-5e37e0326063"
    private val otaData = "984227f3-34fc-4045-a5d0-2c581f81a153"
    /**
     * Resolved on first access to whatever device is connected at index 0, so it must not be
     * touched before a connection exists.
     */
    private val bleDevice by lazy { BleManager.getInstance().allConnectedDevice[0] }
    /**
     * Counts unexpected disconnects since the last successful connect; onDisConnected stops
     * reconnecting once it reaches 3.
     */
    private var count = 0
    /**
     * Set by error(), so the next button click reconnects instead of starting the transfer.
     */
    private var isRetry = false
    /**
     * True once version info has been fetched; a later reconnect then skips the version read and
     * goes straight to MTU negotiation.
     */
    private var isInit = false
    private var isLoad = false
    private var deviceId: String = ""
    private var otafile: ByteArray? = null
    /**
     * Byte offset into otafile where the next chunk starts; 0 means the transfer has not begun.
     */
    private var pack = 0
    private var mac: String = ""
    private var fixedHead: ByteArray = ByteArray(0)
    /**
     * Makes sure the scan callback triggers a connect only once, even though matching
     * advertisements keep arriving.
     */
    private var isChangedOTAModel: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        binding.back.setOnClickListener {
            onBackPressed()
        }
        LiveEventBus.get("targetData", TargetData::class.java)
            .observe(this, Observer<TargetData> {
                scanCallback(it)
            })
        // Both extras are required; !! throws if the caller omitted either one.
        mac = intent.getStringExtra("mac")!!
        fixedHead = intent.getByteArrayExtra("fixedHead")!!
        if (GlobalData.deviceType == DeviceType.DEVICE_TYPE_SENTRY2) {
            binding.targetImg.setImageResource(R.drawable.iv_sentry2)
        } else {
            binding.targetImg.setImageResource(R.drawable.iv_sentry1)
        }

        // The MAC's byte order is reversed to form the id, e.g. "AA:BB:CC:DD:EE:FF" becomes
        // "FFEEDDCCBBAA"; scan results are compared against this form.
        deviceId = mac.split(":").reversed().joinToString("")
        changeModel(deviceId)
        binding.title.text = appCtx.getString(R.string.target2, deviceId)

        showConnectionDialog()
        binding.progressBar.setVisibleText(false)
        // Progress is counted in hundredths of a percent, so 10000 means complete.
        binding.progressBar.maxValue = 10000
        binding.btnUpgrade.setOnClickListener {
            // Disabled at once to block double taps; error() or a finished download enables it
            // again.
            it.isEnabled = false
            if (isRetry) {
                isInit = false
                isRetry = false
                showConnectionDialog()
                BleManager.getInstance().disconnectAllDevice()
                binding.btnUpgrade.text = getString(R.string.loading)
                connect(mac)
            } else {
                BleManager.getInstance().setMtu(bleDevice, MTU, bleMtuChangedCallback)
            }
        }
    }

    /**
     * Builds the advertisement payload: command byte 79, the id bytes decoded from hex, then seven
     * 0xFF bytes. Everything must fit the 14-byte buffer, otherwise ByteBuffer.put throws.
     */
    private fun changeModel(mac: String) {
        val advertiserData = ByteBuffer.wrap(ByteArray(14))
            .put(79)
            .put(ByteUtil.hexStr2bytes(mac))
            .put((-1).toByte())
            .put((-1).toByte())
            .put((-1).toByte())
            .put((-1).toByte())
            .put((-1).toByte())
            .put((-1).toByte())
            .put((-1).toByte())
            .array()
        AdvertiseHelper.startAdvertising(advertiserData, 2000, fixedHead)
    }

    override fun onPause() {
        BlueToothScanUtils.getInstance().stopScan()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        BlueToothScanUtils.getInstance().startScan()
    }

    private fun scanCallback(targetData: TargetData) {
        // Only a scan result that echoes command 79 from this exact id counts as confirmation that
        // the device switched mode.
        if (targetData.mac == deviceId && targetData.cmd == 79 && !isChangedOTAModel) {
            isChangedOTAModel = true
            connect(mac)
        }
    }

    private fun connect(mac: String) {
        BlueToothScanUtils.getInstance().stopScan()
        BleManager.getInstance()
            .connect(mac, bleConnectGattCallback)
    }

    private val bleConnectGattCallback = object : BleGattCallback() {
        override fun onStartConnect() {
            Log.d(TAG, "onStartConnect: ")
        }

        override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
            error()
        }

        override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
            // A successful connect resets the reconnect budget used by onDisConnected.
            count = 0
            if (isInit) {
                BleManager.getInstance().setMtu(bleDevice, MTU, bleMtuChangedCallback)
            } else {
                // The 500 ms delay gives service discovery, started in onConnectionStateChange,
                // time to finish before the first read.
                mainHandler.postDelayed({
                    loadVersion()
                }, 500)
            }
        }

        override fun onConnectionStateChange(
            gatt: BluetoothGatt?,
            status: Int,
            newState: Int,
        ) {
            super.onConnectionStateChange(gatt, status, newState)
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt?.discoverServices()
            }
        }

        override fun onDisConnected(
            isActiveDisConnected: Boolean,
            device: BleDevice?,
            gatt: BluetoothGatt?,
            status: Int,
        ) {
            // Disconnects we asked for are not retried. Otherwise count goes 1 and 2 with a
            // reconnect each time, and the third drop gives up.
            if (isActiveDisConnected) return
            count += 1
            if (count < 3) {
                connect(mac)
            }
        }
    }

    /**
     * Starting request size; onMtuChanged replaces it with the value the link actually negotiated,
     * which the chunk sizing depends on.
     */
    private var MTU = 240
    private fun loadVersion() {
        BleManager.getInstance()
            .read(
                bleDevice,
                targetVersionServiceUUID,
                targetVersionReadUUIDNew,
                object : BleReadCallback() {
                    override fun onReadSuccess(data: ByteArray) {
                        val stringBuffer = StringBuffer()
                        for (b in data) {
                            // Each byte is mapped straight to a char, which assumes the
                            // characteristic holds plain ASCII text.
                            stringBuffer.append(b.toInt().toChar())
                        }
                        // Dots are removed and the rest parsed as one number, e.g. "1.2.3" becomes
                        // 123, which is compared with the server's versionNum.
                        var version = stringBuffer.toString().replace(".","").toInt()
                        val parameters = mapOf(
                            "type" to GlobalData.deviceType.otaVersion,
                            "version" to "$version"
                        )
                        viewModel.getOTAUpgrade(parameters, {
                            // If the server offers a version no newer than the installed one,
                            // there is nothing to do and the screen closes.
                            if (it.versionNum <= version) {
                                toastOnUi(getString(R.string.is_up_to_date))
                                finish()
                                return@getOTAUpgrade
                            }
                            if (it.note.isJson()) {
                                runCatching {
                                    GSON.fromJson<OTANoteBean>(
                                        it.note,
                                        object : TypeToken<OTANoteBean>() {}.type
                                    )
                                }.getOrNull()?.let {
                                    binding.newVersionContent.text =
                                        if (noteLanguageList.indexOf(AppConfig.language) == 12) {
                                            it.zh
                                        } else {
                                            it.en
                                        }
                                }
                            }
                            binding.currentVersion.text =
                                getString(R.string.current_version, stringBuffer.toString())
                            binding.newVersion.text =
                                getString(R.string.new_version, it.otaVersion)
                            download(it.downloadUrl)
                            binding.btnUpgrade.text = getString(R.string.ota_update)
                            // The download runs asynchronously and is usually not finished here,
                            // so the button stays off until download's success callback enables
                            // it.
                            binding.btnUpgrade.isEnabled = otafile != null
                            isInit = true
                        }, {
                            toastOnUi(R.string.failed_to_get_version_number)
                            error()
                        }, {
                            dismissConnectionDialog()
                        })
                    }

                    override fun onReadFailure(exception: BleException?) {
                        error()
                    }
                },
            )
    }

    private fun download(fileUrl: String) {
        // The file name is the MD5 of the URL, so the same URL always maps to the same cache file.
        val filename = File(
            cacheDir,
            "${MD5Utils.md5Encode(fileUrl)}.gbl"
        )
        val downloadPath = filename.absolutePath
        viewModel.downloadFile(fileUrl, downloadPath, {
            // Bytes are converted to megabytes, e.g. 524288 bytes shows as "0.50mb".
            val fileSize = it.length() / 1024.0f / 1024.0f
            binding.fileSize.visible()
            binding.fileSize.text = "%.2f".format(fileSize) + "mb"
            filepath = it.absolutePath
            binding.btnUpgrade.text = getString(R.string.ota_update)
            binding.btnUpgrade.isEnabled = true
            // The whole image is held in memory; chunks are later sliced from this array by
            // offset.
            otafile = File(filepath!!).readBytes()
            dismissConnectionDialog()
        }, {
            toastOnUi(R.string.failed_to_get_version_number)
            error()
        })
    }

    private fun error() {
        // Callbacks may arrive off the main thread, so the UI updates and the isRetry flag are
        // posted to it.
        runOnUiThread {
            dismissConnectionDialog()
            binding.btnUpgrade.text = getString(R.string.retry)
            binding.btnUpgrade.isEnabled = true
            isRetry = true
        }
    }

    /**
     * Payload size of every full chunk; it is computed once when pack is 0 and reused for all
     * later chunks.
     */
    private var mtuDivisible = 0

    private val bleMtuChangedCallback = object : BleMtuChangedCallback() {
        override fun onSetMTUFailure(exception: BleException?) {
            error()
        }

        override fun onMtuChanged(mtu: Int) {
            MTU = mtu
            BleManager.getInstance()
                .requestConnectionPriority(bleDevice, BluetoothGatt.CONNECTION_PRIORITY_HIGH)
            mainHandler.postDelayed({
                // Control byte 0 starts the session; its write acknowledgement in
                // bleControlWriteCallback starts the data chunks.
                control(0)
            }, 500)
        }
    }

    @Synchronized
    fun otaWriteDataReliable() {
        // Example: with MTU 240, 237 is tried first and is not divisible by 4, so the chunk size
        // becomes 236. With MTU 247 it becomes 244.
        if (pack == 0) {
            // Largest chunk size not above MTU - 3 that is a multiple of 4
            var offset = 0
            do {
                mtuDivisible = MTU - 3 - offset
                offset++
            } while (mtuDivisible % 4 != 0)
        }
        val dataSize: ByteArray
        // The final-chunk branch is taken when this chunk would reach or pass the last byte.
        if (pack + mtuDivisible > otafile!!.size - 1) {
            // Last chunk is padded with 0xFF up to a multiple of 4
            var dataLength = otafile!!.size - pack
            while (dataLength % 4 != 0) {
                dataLength++
            }
            dataSize = ByteArray(dataLength)
            var i = 0
            // Example: a 1001-byte file with pack 944 gives length 57, which is rounded up to 60,
            // so indices 1001–1003 are filled with 0xFF.
            for (j in pack until pack + dataLength) {
                if (otafile!!.size - 1 < j) {
                    dataSize[i] = 0xff.toByte()
                } else {
                    dataSize[i] = otafile!![j]
                }
                i++
            }
        } else {
            dataSize = ByteArray(mtuDivisible)
            var i = 0
            for (j in pack until pack + mtuDivisible) {
                dataSize[i] = otafile!![j]
                i++
            }
        }
        if (BleManager.getInstance().getBluetoothGatt(bleDevice) != null) {
            val characteristic =
                BleManager.getInstance().getBluetoothGatt(bleDevice)
                    .getService(UUID.fromString(otaService))
                    .getCharacteristic(UUID.fromString(otaData))
            // Default write type means write-with-response, so onWriteSuccess marks the device's
            // acknowledgement before the next chunk goes out.
            characteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            // The split flag is false, so the chunk goes out as a single write rather than being
            // cut into smaller packets.
            BleManager.getInstance()
                .write(
                    bleDevice,
                    otaService,
                    otaData,
                    dataSize,
                    false,
                    bleOtaWriteCallback,
                )
        } else {
            // Without a GATT handle the transfer is treated as failed, which ends the activity.
            bleOtaWriteCallback.onWriteFailure(null)
        }
    }

    private val bleOtaWriteCallback = object : BleWriteCallback() {
        override fun onWriteSuccess(
            current: Int,
            total: Int,
            justWrite: ByteArray?,
        ) {
            // Progress uses the offset before this chunk is added, e.g. pack 472 of 1000 bytes
            // shows 4720; the control-3 handler later sets 10000.
            val progress = pack * 1.0f / otafile!!.size * 10000.0f
            binding.progressBar.progress = progress.toInt()
            pack += mtuDivisible
            // More bytes remain, so the next chunk is sent. This recursion through the callback is
            // what advances the transfer.
            if (pack <= otafile!!.size - 1) {
                otaWriteDataReliable()
            } else if (pack > otafile!!.size - 1) {
                mainHandler.postDelayed({
                    control(3)
                }, 500)
            }
        }

        override fun onWriteFailure(exception: BleException?) {
            toastOnUi(getString(R.string.ota_update_faile))
            finish()
        }
    }

    private val bleControlWriteCallback = object : BleWriteCallback() {
        override fun onWriteSuccess(
            current: Int,
            total: Int,
            justWrite: ByteArray,
        ) {
            // Only single-byte control writes are handled, and values other than 0 and 3 are
            // ignored.
            if (justWrite.size != 1) return
            when (justWrite[0].toInt()) {
                0 -> {
                    mainHandler.postDelayed({
                        otaWriteDataReliable()
                    }, 500)
                }

                // After 3 seconds the GATT link is closed and BleManager destroyed before leaving,
                // so no connection outlives the screen.
                3 -> {
                    mainHandler.postDelayed({
                        binding.progressBar.progress = 10000
                        val bluetoothGatt = BleManager.getInstance().getBluetoothGatt(bleDevice)
                        bluetoothGatt?.disconnect()
                        bluetoothGatt?.close()
                        BleManager.getInstance().destroy()
                        finish()
                    }, 3000)
                }
            }
        }

        override fun onWriteFailure(exception: BleException?) {
            toastOnUi(getString(R.string.ota_update_faile))
            finish()
        }
    }

    /**
     * Writes one control byte; bleControlWriteCallback decides the next step from the byte it
     * wrote.
     */
    private fun control(control: Byte) {
        BleManager.getInstance()
            .write(bleDevice, otaService, otaControl, byteArrayOf(control), bleControlWriteCallback)
    }

    /**
     * Leaving by back tears down all BLE connections and the manager straight away, without
     * waiting for onDestroy.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        BleManager.getInstance().disconnectAllDevice()
        BleManager.getInstance().destroy()
    }

    override fun onDestroy() {
        BleManager.getInstance().disconnectAllDevice()
        BleManager.getInstance().destroy()
        super.onDestroy()
    }

    /**
     * Every exit path through finish drops the dialog and all connections, including exits
     * triggered by failures inside callbacks.
     */
    override fun finish() {
        dismissConnectionDialog()
        BleManager.getInstance().disconnectAllDevice()
        super.finish()
    }

    companion object {
        private const val TAG = "TargetOtaUpdateActivity"
    }
}
