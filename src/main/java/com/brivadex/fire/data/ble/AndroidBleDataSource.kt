/*
 * Wraps a BLE library singleton: it scans for devices, connects to them, enables notifications,
 * reads RSSI and writes commands to the connected device. initBleOption must run first, because
 * almost every other method does nothing while bleManager is null. Writes go through a queue:
 * sendCommand puts each payload at the head of taskList, and a coroutine loop in the application
 * scope writes the head entry every 150 ms until it succeeds or is dropped. The device address,
 * name and UUIDs are set by connectDevice and sendCommand, and later read by the loop. That loop
 * runs only while bleManager is non-null, and release stops it.
 */
package com.brivadex.fire.data.ble

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import android.provider.Settings
import android.util.Log
import com.orhanobut.logger.Logger
import com.brivadex.fire.data.ble.bean.BleRssiDevice
import com.brivadex.fire.di.ApplicationScope
import com.brivadex.fire.di.DefaultDispatcher
import com.brivadex.fire.di.IoDispatcher
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.ble.Ble
import com.brivadex.fire.feature.ble.callback.BleConnectCallback
import com.brivadex.fire.feature.ble.callback.BleNotifyCallback
import com.brivadex.fire.feature.ble.callback.BleReadRssiCallback
import com.brivadex.fire.feature.ble.callback.BleScanCallback
import com.brivadex.fire.feature.ble.callback.BleWriteCallback
import com.brivadex.fire.feature.ble.model.BleFactory
import com.brivadex.fire.feature.ble.utils.ByteUtils
import com.brivadex.fire.shared.view.isAndroid12
import java.util.Collections
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The single instance is shared app-wide. The write loop runs on the default dispatcher inside the
 * application scope, so it can outlive any one screen.
 */
@Singleton
class AndroidBleDataSource @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @ApplicationScope private val scope: CoroutineScope

) : BleDataSource {

    /**
     * Set only by setDeviceInfo after a successful onReady check and cleared by clearDeviceInfo.
     * While it is null, sendCommand returns early and the loop skips writing.
     */
    @Volatile
    private var _deviceAddress: String? = null

    /**
     * Assigned in initBleOption and cleared in release. Every public operation checks it, and the
     * write loop keeps running only while it is non-null.
     */
    @Volatile
    private var bleManager: Ble<BleRssiDevice>? = null

    /**
     * Read and set under the taskList lock in sendCommand, set again on every loop pass, and
     * cleared when the loop exits, so a later sendCommand knows to launch a new loop.
     */
    @Volatile
    private var taskFlag = false
    /**
     * Counts consecutive failed writes of whichever command is at the head. It is touched only
     * inside the loop coroutine.
     */
    private var taskFailedTime = 0

    /**
     * Stored by the three-argument sendCommand and used for every queued write. A command is
     * queued only after both are set.
     */
    private var _serviceUUID: String? = null
    private var _characteristicUUID: String? = null

    /**
     * Substrings a scanned name must contain to be reported. When the list is empty, a scan
     * reports nothing.
     */
    @Volatile
    private var scanFilterNames = mutableListOf<String>()

    /**
     * Holds devices already reported in the current scan, keyed by address. It is cleared when a
     * scan starts or stops and by clearDeviceInfo.
     */
    @Volatile
    private var scanDevices = mutableMapOf<String, BleRssiDevice>()

    init {
        // At construction bleManager is still null. If it is still null when this coroutine runs,
        // the loop exits at once and clears taskFlag, and sendCommand launches a new loop later.
        startTaskQueue()
    }

    /**
     * Set in onReady and cleared on cancel, on failure, or on any state change other than
     * connected. readRssi does nothing while it is null.
     */
    @Volatile
    private var connectedDevice: BleRssiDevice? = null

    @Volatile
    private var rssiCallback: ((Int) -> Unit)? = null

    /**
     * A single shared callback that forwards each RSSI result to whatever rssiCallback was stored
     * most recently.
     */
    @Volatile
    private var readRssiCallback = object : BleReadRssiCallback<BleRssiDevice>() {
        override fun onReadRssiSuccess(device: BleRssiDevice?, rssi: Int) {
            super.onReadRssiSuccess(device, rssi)
            rssiCallback?.invoke(rssi)
        }
    }

    @Volatile
    private var _deviceName: String? = null

    /**
     * The newest command sits at index 0. The list also serves as the lock that guards taskFlag in
     * sendCommand.
     */
    private val taskList: MutableList<ByteArray> = Collections.synchronizedList(mutableListOf())

    /**
     * Replaced by updateOnCharacteristicChanged and called for every notification from
     * notifyDevice.
     */
    private var _onCharacteristicChanged: ((value: ByteArray) -> Unit)? = null

    /**
     * The options are global to the library. Because repeat results are not filtered, the same
     * device can be reported many times, and startScanDevice removes duplicates by address.
     */
    override fun initBleOption(application: Application) {
        Ble.options()
            .setLogBleEnable(false) //设置是否输出打印蓝牙日志
            .setThrowBleException(true) //设置是否抛出蓝牙异常
            .setLogTAG("AndroidBLE")
            .setIgnoreRepeat(false) //设置是否过滤扫描到的设备(已扫描到的不会再次扫描到)
            .setConnectFailedRetryCount(3) //连接异常时（如蓝牙协议栈错误）,重新连接次数
            .setConnectTimeout(20 * 1000L) //设置连接超时时长
            .setScanPeriod(20 * 1000L) //设置扫描时长
            .setUuidService(UUID.fromString(SERVICE_UUID_COMMUNICATION)) // 设置全局服务UUID
            .setUuidWriteCha(UUID.fromString(CHARACTERISTIC_UUID_WRITE)) // 设置全局写的特征UUID
            .setUuidNotifyCha(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG))
            .setFactory(object : BleFactory<BleRssiDevice>() {
                override fun create(address: String, name: String): BleRssiDevice {
                    return BleRssiDevice(address, name)
                }
            }) //实现自定义BleDevice工厂
            .setBleWrapperCallback(MyBleWrapperCallback()) // 设置蓝牙一些回调(如扫描回调，连接回调等回调)
            .create(application)
        // Later calls are gated on this reference.
        bleManager = Ble.getInstance()
    }

    override fun updateFilterName(application: Application, vararg deviceNames: String) {
        // Initialises the library lazily, so a filter update after release also brings the manager
        // back.
        if (bleManager == null) initBleOption(application)
        scanFilterNames.clear()
        for (name in deviceNames) {
            // Empty names are skipped. One empty filter would otherwise match every named device,
            // since every string contains the empty string.
            if (name?.isNotEmpty() == true) {
                scanFilterNames.add(name)
            }
            Log.d(TAG, "updateFilterName: $scanFilterNames")
        }
    }

    override suspend fun hasScanPermission(
        activity: BaseActivity,
        viewModelScope: CoroutineScope
    ): Boolean {
        // Without a manager this reports no permission, without showing any dialog.
        if (bleManager == null) {
            return false
        }

        bleManager?.let {
            val supportBLE = it.isSupportBle(activity)
            Log.d(TAG, "设备是否支持蓝牙: $supportBLE")
            if (!supportBLE) return false
        }

        // Suspends until requestPermission calls exactly one of its three callbacks. Agreement
        // yields true and either refusal yields false.
        var isAllPermissionGranted = suspendCoroutine<Boolean> { continuation ->
            activity.requestPermission(
                agree = { continuation.resume(true) },
                refuseLocation = { continuation.resume(false) },
                refuseNearDevice = { continuation.resume(false) }
            )
        }

        // When isAndroid12() is false and location is off, the user is sent to location settings.
        // The result becomes whether location is on after they come back.
        if (!activity.isAndroid12() && isAllPermissionGranted && !isGpsOpen(activity)) {
            isAllPermissionGranted = suspendCoroutine<Boolean> { continuation ->
                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) { _, _ ->
                    val isGpsOpen = isGpsOpen(activity)
                    Log.d(TAG, "是否打开了GPS: $isGpsOpen")
                    continuation.resume(isGpsOpen)
                }
            }
        }

        bleManager?.let { ble ->
            if (isAllPermissionGranted && !ble.isBleEnable) {
                // When Bluetooth is off, the user is sent to Bluetooth settings. The launched
                // coroutine waits 1 s after returning before it reads the adapter state and
                // resumes with it.
                isAllPermissionGranted = suspendCoroutine<Boolean> { continuation ->
                    activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS)) { _, _ ->
                        viewModelScope.launch {
                            delay(1000)
                            val bleEnable = ble.isBleEnable
                            Log.d(TAG, "是否打开了蓝牙: $bleEnable")
                            continuation.resume(bleEnable)
                        }
                    }
                }
            }
        }
        // True only if every step that ran passed: permission, location where checked, and
        // Bluetooth enabled.
        return isAllPermissionGranted
    }

    override fun startScanDevice(
        onScanStart: () -> Unit,
        onDeviceFound: (address: String, name: String) -> Unit,
        onScanFinish: () -> Unit,
        onScanFail: () -> Unit
    ) {
        // The dedupe map starts empty, so devices seen in an earlier scan are reported again.
        scanDevices.clear()
        bleManager?.startScan(object : BleScanCallback<BleRssiDevice>() {
            override fun onLeScan(device: BleRssiDevice?, rssi: Int, scanRecord: ByteArray?) {
                device?.let { nonNullDevice ->
                    scanFilterNames.map { filterName ->
                        nonNullDevice.bleName?.let {
                            // A device is reported once per scan, under the first filter its name
                            // contains. For example, with filters ["ACES", "AC"], a device named
                            // "ACES-1" yields one onDeviceFound call. Devices with a null name are
                            // ignored.
                            if (it.contains(filterName) && !scanDevices.containsKey(nonNullDevice.bleAddress)) {
                                onDeviceFound(nonNullDevice.bleAddress, it)
                                scanDevices[nonNullDevice.bleAddress] = nonNullDevice
                            }
                        }
                    }
                }
            }

            override fun onStart() {
                super.onStart()
                Log.d(TAG, "onScanStart: ")
                onScanStart.invoke()
            }

            override fun onStop() {
                super.onStop()
                Log.d(TAG, "onScanFinish: ")
                onScanFinish.invoke()
            }

            override fun onScanFailed(errorCode: Int) {
                super.onScanFailed(errorCode)

                // 错误码 2020 时不回调扫描失败
                if (errorCode != 2020) {
                    // Any error code other than 2020 reaches the caller.
                    Log.e(TAG, "onScanFailed: $errorCode")
                    onScanFail.invoke()
                }
            }
        })
    }

    override fun stopScan() {
        scanDevices.clear()
        bleManager?.stopScan()
    }

    override fun connectDevice(
        deviceAddress: String,
        onConnectStart: () -> Unit,
        onConnectFail: () -> Unit,
        onConnectSuccess: (address: String, name: String) -> Unit,
    ) {
        // Without a manager, none of the callbacks are invoked.
        bleManager?.let {
            onConnectStart.invoke()
            it.connect(deviceAddress, object : BleConnectCallback<BleRssiDevice>() {
                override fun onConnectionChanged(device: BleRssiDevice?) {
                    Logger.e("onConnectionChanged: ${device?.connectionState}")

                    // Any state other than connected, including a null device, clears
                    // connectedDevice, so readRssi stops.
                    if (device?.connectionState != BluetoothGatt.STATE_CONNECTED) {
                        connectedDevice = null
                    }
                }

                override fun onConnectCancel(device: BleRssiDevice?) {
                    super.onConnectCancel(device)
                    Log.d(TAG, "onConnectCancel: ")
                    connectedDevice = null
                    onConnectFail.invoke()
                }

                override fun onConnectFailed(device: BleRssiDevice?, errorCode: Int) {
                    super.onConnectFailed(device, errorCode)
                    Log.d(TAG, "onConnectFailed: $errorCode")
                    connectedDevice = null
                    onConnectFail.invoke()
                }

                // onReady is where a connection counts as usable. The device must pass checkDevice
                // before its address is stored. A device that fails the check is disconnected, and
                // onConnectSuccess is not called for it.
                override fun onReady(device: BleRssiDevice?) {
                    super.onReady(device)

                    connectedDevice = device
                    Log.d(TAG, "onReady: $device")

                    device?.let {
                        val deviceName = it.bleName ?: ""
                        if (checkDevice(it.bleAddress, deviceName)) {
                            setDeviceInfo(it.bleAddress, deviceName)
                            onConnectSuccess(it.bleAddress, deviceName)
                        } else {
                            disConnectDevice()
                        }
                    }

                    // 连接成功后也要停止扫描
                    stopScan()
                }
            })
        }
    }

    // 开启特征通知
    override fun notifyDevice(
        deviceAddress: String,
        serviceUUID: String,
        characteristicUUID: String,
        onNotifySuccess: () -> Unit,
        onCharacteristicChanged: (value: ByteArray) -> Unit
    ) {
        // Notifications reach both the callback passed here and the one stored in
        // _onCharacteristicChanged, once only while they are the same. A later
        // updateOnCharacteristicChanged only replaces the stored one.
        updateOnCharacteristicChanged(onCharacteristicChanged)

        bleManager?.let {
            it.enableNotifyByUuid(
                BleRssiDevice(deviceAddress, ""),
                true,
                UUID.fromString(serviceUUID),
                UUID.fromString(characteristicUUID),
                object : BleNotifyCallback<BleRssiDevice>() {
                    override fun onChanged(
                        device: BleRssiDevice?,
                        characteristic: BluetoothGattCharacteristic?
                    ) {
                        characteristic?.let {
                            // Identity comparison: the caller's callback runs here only while it
                            // is not the stored one, so a notification is never delivered twice to
                            // the same function.
                            if (_onCharacteristicChanged !== onCharacteristicChanged) {
                                onCharacteristicChanged(it.value)
                            }

                            _onCharacteristicChanged?.invoke(it.value)
                        }
                    }

                    override fun onNotifySuccess(device: BleRssiDevice?) {
                        super.onNotifySuccess(device)
                        Log.d(TAG, "onNotifySuccess: ")
                        onNotifySuccess.invoke()
                    }
                })


        }
    }

    /**
     * Only the stored callback changes. A notifyDevice subscription keeps its own captured
     * callback as well.
     */
    override fun updateOnCharacteristicChanged(onCharacteristicChanged: (value: ByteArray) -> Unit) {
        _onCharacteristicChanged = onCharacteristicChanged
    }


    /**
     * Clearing the stored address first makes sendCommand and the write loop stop writing.
     * disconnectAll drops every connection the manager holds, not just one.
     */
    override fun disConnectDevice() {
        clearDeviceInfo()
        bleManager?.let {
            it.disconnectAll()
        }
    }

    /**
     * Once bleManager is null, the write loop exits on its next check, and the other methods do
     * nothing until initBleOption runs again.
     */
    override fun release() {
        bleManager?.let {
            it.released()
        }
        bleManager = null
    }

    override fun sendCommand(
        serviceUUID: String,
        characteristicUUID: String,
        data: ByteArray,
    ) {
        // Only a device stored by a successful onReady can receive commands. Nothing is queued
        // while it is null or not in the manager's connected list.
        val deviceAddress = _deviceAddress ?: return

        // 设备未连接则不发送
        if (!isDeviceConnected(BleRssiDevice(deviceAddress, ""))) {
            return
        }

        // These are kept so the loop and the one-argument overload can use them.
        _serviceUUID = serviceUUID
        _characteristicUUID = characteristicUUID

        // 更新全局服务UUID与写特征UUID
        Ble.options().setUuidService(UUID.fromString(_serviceUUID))
            .setUuidWriteCha(UUID.fromString(_characteristicUUID))
        // 启动任务队列
        // The flag is taken here, not in the loop, so commands sent at once from several
        // threads start one loop only.
        synchronized(taskList) {
            // Launches the loop only when none has marked itself running.
            if (!taskFlag) {
                taskFlag = true
                startTaskQueue()
            }
        }
        // 新指令插入队首
        taskList.add(0, data)
    }

    /**
     * Nothing is sent until a three-argument call has stored both UUIDs.
     */
    override fun sendCommand(data: ByteArray) {
        if (_serviceUUID != null && _characteristicUUID != null) {
            sendCommand(_serviceUUID!!, _characteristicUUID!!, data)
        }
    }

    override fun getDeviceAddress(): String? {
        return _deviceAddress
    }

    override fun getDeviceName(): String? {
        return _deviceName
    }

    override fun clearDeviceInfo() {
        scanDevices.clear()
        _deviceName = null
        _deviceAddress = null
    }

    override fun setDeviceInfo(address: String, name: String) {
        _deviceAddress = address
        _deviceName = name
    }

    override fun readRssi(rssiCallback: (Int) -> Unit) {
        // Replaces any earlier callback. If two reads overlap, both results go to the latest
        // callback.
        this.rssiCallback = rssiCallback
        connectedDevice?.let { device ->
            bleManager?.let { manager ->
                readRssiCallback?.let { callBack ->
                    GlobalScope.launch(Dispatchers.Main) {
                        // The read is started on the main thread. Its result comes back through
                        // readRssiCallback.
                        manager.readRssi(device, callBack)
                    }
                }
            }
        }
    }

    /**
     * Drops every pending command. The loop keeps polling and resumes once new commands arrive.
     */
    override fun clearTaskQueue() {
        taskList.clear()
    }


    /**
     * 启动任务队列，依次写入指令
     */
    override fun startTaskQueue() {
        scope.launch {
            withContext(dispatcher) {
                // The loop polls until release nulls the manager.
                while (bleManager != null) {
                    taskFlag = true
                    try {
                        if (taskList.isNotEmpty()) {
                            bleManager?.let { ble ->
                                val deviceAddress = _deviceAddress
                                // After a disconnect clears the address, queued commands stay in
                                // the list unwritten until an address is set again or the queue is
                                // cleared.
                                if (deviceAddress != null) {
                                    // 取最新的指令write
                                    val command = taskList.firstOrNull()
                                    command?.let {
                                        val writeSuccess = ble.writeByUuid(
                                            BleRssiDevice(deviceAddress, ""),
                                            it,
                                            UUID.fromString(_serviceUUID),
                                            UUID.fromString(_characteristicUUID),
                                            object : BleWriteCallback<BleRssiDevice>() {
                                                override fun onWriteFailed(
                                                    device: BleRssiDevice?,
                                                    failedCode: Int
                                                ) {
                                                    super.onWriteFailed(device, failedCode)
                                                    Log.e(TAG, "onWriteFailed: $failedCode")
                                                }

                                                override fun onWriteSuccess(
                                                    device: BleRssiDevice?,
                                                    characteristic: BluetoothGattCharacteristic?
                                                ) {
                                                }
                                            })

                                        // Only the boolean returned by writeByUuid decides whether
                                        // the command leaves the queue. The write callback only
                                        // logs.
                                        if (writeSuccess) {
                                            //只有执行成功了指令，才在队列中移除掉本条执行成功的指令
                                            if (taskList.isNotEmpty()) {
                                                Log.d(
                                                    TAG,
                                                    "onWriteSuccess: apply command,${ByteUtils.toHexString(taskList.first())},total size:${taskList.size}"
                                                )
                                                // ByteArray equality is by identity, so this removes
                                                // the exact array that was written, even if newer
                                                // commands now sit ahead of it.
                                                taskList.remove(it)
                                            }
                                            taskFailedTime = 0
                                        } else {
                                            // The counter is reset when a write succeeds or a command is dropped.
                                            // With the 150 ms pause, 51 failed passes (about 51 ×
                                            // 150 ms ≈ 7.7 s plus write time) drop the head
                                            // command.
                                            taskFailedTime++

                                            // 连续写入失败超过50次则丢弃该指令
                                            if (taskFailedTime > 50) {
                                                if (taskList.isNotEmpty()) {
                                                    taskList.remove(it)
                                                }
                                                taskFailedTime = 0
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // This pause spaces every pass, including idle ones with an empty queue.
                        delay(150)
                    } catch (e: Exception) {
                        // Cancellation of the scope must end the loop. Any other exception is
                        // logged, and the loop retries after the same pause.
                        if (e is CancellationException) throw e
                        Log.e(TAG, "startTaskQueue: $e")
                        delay(150)
                    }
                }
                // Marks the loop as stopped, so the next sendCommand launches a fresh one.
                taskFlag = false
            }
        }
    }


    /**
     * Matches on address only, against the manager's current connected list. Returns false when
     * there is no manager.
     */
    override fun isDeviceConnected(device: BleRssiDevice): Boolean {
        var isConnected = false
        bleManager?.let {
            it.connectedDevices?.forEach { bleRssiDevice ->
                if (bleRssiDevice.bleAddress == device.bleAddress) {
                    isConnected = true
                }
            }
        }
        return isConnected
    }

    // 判断是否为产品
    override fun checkDevice(mac: String, name: String): Boolean {
        // The check uses the name only: a case-sensitive substring test, with the mac unused. For
        // example, "ACES-01" and "my tracer" pass, while "aces" fails.
        return name.let {
            it.contains("ACES") || it.contains("SENTRY")  || it.contains("Tracer") || it.contains("tracer") || it.contains("Smoky")
        }
    }

    companion object {
        private const val TAG = "AndroidBleDataSource"
    }
}
