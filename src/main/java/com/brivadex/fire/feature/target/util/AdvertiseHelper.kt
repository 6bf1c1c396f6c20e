/*
 * Broadcasts short BLE advertisements that carry a command payload to target devices, using one
 * advertising callback for both ways of sending. startAdvertising and toggleSleep each stop the
 * current broadcast and build service data from three parts: a header chosen from GlobalData
 * flags, the first three bytes of a persisted device id, and a payload. Each then starts a
 * connectable, low-latency, high-power advertisement that stops by itself after timeout
 * milliseconds. startTime is written just before each start so the callback can log how long the
 * stack took to begin. getAndroidId supplies and persists the id that tags every packet.
 */
package com.brivadex.fire.feature.target.util

import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import android.os.ParcelUuid
import android.util.Log
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.base.appctx.appCtx
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.target.model.TargetDeviceType
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.util.ByteUtil
import com.brivadex.fire.shared.util.HexUtil
import java.util.UUID

object AdvertiseHelper {

    private const val TAG = "AdvertiseHelper"

    /**
     * Resolved once, when the object is first used, from the application context. The adapter read
     * through it can be turned off later, so each entry point checks isEnabled first.
     */
    private val bluetoothManager: BluetoothManager =
        appCtx.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    /**
     * Re-read from the adapter on every start and kept so stopAdvertising can stop the broadcast
     * that advertiseCallback currently owns. It is null before the first start and when the
     * adapter has no LE advertiser.
     */
    private var bluetoothLeAdvertiser: BluetoothLeAdvertiser? = null
    private var startTime: Long = 0

    /**
     * timeout is in milliseconds and goes straight to setTimeout, so with the default the
     * broadcast stops after 2 s. A non-empty fixedHead overrides the header choice, while null or
     * an empty array falls through to the GlobalData flags.
     */
    fun startAdvertising(sendData: ByteArray, timeout: Int = 2000,fixedHead : ByteArray?=null) {
        if (!bluetoothManager.adapter.isEnabled) {
            appCtx.toastOnUi(R.string.bluetooth_disenabled)
            return
        }
        // The same advertiseCallback instance is reused for every broadcast, and Android rejects a
        // start whose callback is still advertising, so the previous broadcast is stopped first.
        stopAdvertising()

        // This fallback header is used when neither sentry flag is set, and also when isSentry1 is
        // set without isSentry1WithInfinity.
        var targetByteArray = TargetDeviceType.TARGET_LASER_BYTE_ARRAY

        //选择哪一种包头：枪管哨兵 / BB哨兵
        if (fixedHead?.isEmpty()==false){
            //优先使用指定填写头数据
            Log.d(TAG, "startAdvertising: ")
            targetByteArray = fixedHead
        }else{
            if (GlobalData.isSentry1) {
                targetByteArray = if(GlobalData.isSentry1WithInfinity){
                    if (GlobalData.isSentry1WithSleepToggle) TargetDeviceType.TARGET_LASER_ADD_Infinity_SLEEP_ON_BYTE_ARRAY else TargetDeviceType.TARGET_LASER_ADD_Infinity_BYTE_ARRAY
                }else  TargetDeviceType.TARGET_LASER_BYTE_ARRAY
            } else if (GlobalData.isSentry2) {
                targetByteArray = if (GlobalData.isSentry2WithSleepToggle) TargetDeviceType.TARGET_BB_BYTE_ARRAY_SLEEP_ON else TargetDeviceType.TARGET_BB_BYTE_ARRAY
            }
        }

        // 包头 + 设备ID前3字节 + 数据
        val advertiseBytes = targetByteArray.plus(ByteUtil.hexStr2bytes(getAndroidId().substring(0, 6)))
            .plus(sendData)
        Log.d(TAG, "startAdvertising: ${ByteUtil.bytes2HexStr(advertiseBytes)}")

        val data = AdvertiseData.Builder()
            .setIncludeDeviceName(false) // 隐藏设备名称
            .setIncludeTxPowerLevel(false) // 不包括发射功率
            .addServiceData(
                ParcelUuid(UUID.fromString("1502554c-0000-1000-8000-00805f9b34fb")),
                advertiseBytes
            ) //包头
            .build()

        val settings = AdvertiseSettings.Builder()
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
            .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
            .setTimeout(timeout) // 设置为0表示一直广播，需要手动停止
            .setConnectable(true) // 如果需要可连接广播，则设置为true
            .build()

        bluetoothLeAdvertiser = bluetoothManager.adapter.bluetoothLeAdvertiser
        // If the adapter has no advertiser, the request is only logged and the caller is not told.
        if (bluetoothLeAdvertiser != null) {
            startTime = System.currentTimeMillis()
            bluetoothLeAdvertiser?.startAdvertising(settings, data, advertiseCallback)
        } else {
            Log.e(TAG, "startAdvertising: bluetoothLeAdvertiser != null")
        }
    }

    /**
     * 控制炮台睡眠：
     * d0(关闭) / d2(打开) + 倒序的mac + 8字节0
     */
    fun toggleSleep(
        deviceSleepStatusOn: Boolean,  //当前炮台睡眠状态
        deviceMac: String,
        timeout: Int = 2000
    ) {
        if (!bluetoothManager.adapter.isEnabled) {
            appCtx.toastOnUi(R.string.bluetooth_disenabled)
            return
        }
        // The command byte is 210 (0xD2) when deviceSleepStatusOn is true and 208 (0xD0) when it
        // is false, which gives the d2/d0 named in the doc comment.
        val prefixIndex = if (deviceSleepStatusOn) 210 else 208
        // Reverses the MAC byte order and pads it with eight zero bytes: "AA:BB:CC:DD:EE:FF"
        // becomes "FFEEDDCCBBAA" followed by sixteen zeros, so bytes is 1 + 6 + 8 = 15 bytes long.
        val macHex = "${deviceMac.split(":").reversed().joinToString("")}0000000000000000"
        Log.d(TAG, "toggleSleep: $prefixIndex,$macHex")
        val bytes = byteArrayOf(prefixIndex.toByte()).plus(HexUtil.StringToByteArray(macHex))

        stopAdvertising()
        // The first header byte follows the sentry type (0x73 for isSentry2, 0x74 otherwise) and
        // the last byte follows the sleep state (0x6e when on, 0x6d when off). With no sentry flag
        // set, this off header is sent even when deviceSleepStatusOn is true.
        var targetByteArray = byteArrayOf(0x74, 0x6f, 0x75, 0x6d) //睡眠控制包头 toum
        if (GlobalData.isSentry1) {
            targetByteArray =
                if (deviceSleepStatusOn) byteArrayOf(0x74, 0x6f, 0x75, 0x6e) else byteArrayOf(
                    0x74,
                    0x6f,
                    0x75,
                    0x6d
                )
        } else if (GlobalData.isSentry2) {
            targetByteArray =
                if (deviceSleepStatusOn) byteArrayOf(0x73, 0x6f, 0x75, 0x6e) else byteArrayOf(
                    0x73,
                    0x6f,
                    0x75,
                    0x6d
                )
        }
        // 4 header bytes + 3 id bytes + 15 command bytes make 22 bytes of service data.
        val tryData = targetByteArray.plus(ByteUtil.hexStr2bytes(getAndroidId().substring(0, 6)))
            .plus(bytes)
        Log.d(TAG, "startAdvertising: ${ByteUtil.bytes2HexStr(tryData)}")

        val data = AdvertiseData.Builder()
            .setIncludeDeviceName(false) // 隐藏设备名称
            .setIncludeTxPowerLevel(false) // 不包括发射功率
            .addServiceData(
                ParcelUuid(UUID.fromString("1502554c-0000-1000-8000-00805f9b34fb")),
                tryData
            ) //包头
            .build()

        val settings = AdvertiseSettings.Builder()
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
            .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
            .setTimeout(timeout) // 设置为0表示一直广播，需要手动停止
            .setConnectable(true) // 如果需要可连接广播，则设置为true
            .build()

        bluetoothLeAdvertiser = bluetoothManager.adapter.bluetoothLeAdvertiser
        if (bluetoothLeAdvertiser != null) {
            startTime = System.currentTimeMillis()
            bluetoothLeAdvertiser?.startAdvertising(settings, data, advertiseCallback)
        } else {
            Log.e(TAG, "startAdvertising: bluetoothLeAdvertiser != null")
        }

    }

    /**
     * Does nothing until an advertiser has been looked up, and stops only the broadcast registered
     * under advertiseCallback.
     */
    private fun stopAdvertising() {
        bluetoothLeAdvertiser?.stopAdvertising(advertiseCallback)
    }

    private val advertiseCallback: AdvertiseCallback = object : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
            // Measures from the startTime set by whichever entry point issued this start.
            val time = System.currentTimeMillis() - startTime
            Log.d(TAG, "onStartSuccess: 耗时：" + time + "ms")
        }

        override fun onStartFailure(errorCode: Int) {
            // Failures are only logged; neither entry point retries or reports back to its caller.
            if (errorCode == ADVERTISE_FAILED_DATA_TOO_LARGE) {
                Log.w(TAG, "onStartFailure: 启动Ble广播失败 数据报文超出31字节 ")
            } else {
                Log.w(TAG, "onStartFailure: 启动Ble广播失败 errorCode = $errorCode")
            }
        }
    }

    /**
     * 获取保存的设备ID，为空时随机生成8位并保存
     */
    fun getAndroidId(): String {
        // Returns the persisted id when there is one. Otherwise it takes the first eight hex
        // characters of a random UUID with the dashes removed, saves them to AppConfig.deviceId
        // and returns them, so later packets carry the same three id bytes.
        var androidId = AppConfig.deviceId
        if (androidId.isNullOrEmpty()) androidId = UUID.randomUUID().toString().replace("-", "")
            .substring(0, 8).also { AppConfig.deviceId = it }
        return androidId!!
    }

}
