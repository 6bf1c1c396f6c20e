/*
 * A BLE central singleton. Options.create builds the instance, startScan reports advertisements
 * through a Scan callback, and connect keeps one Conn per address in conns. Each Conn drives
 * connectGatt, then service discovery, and once ready it allows notify, write and RSSI calls.
 * Stack callbacks are posted to the main handler, where a Conn acts only if it is still the entry
 * in conns and the event's gatt is its current one. This drops late events from links that were
 * closed, failed or retried. options() returns one shared Options object that create passes on as
 * is, so setters called later change settings the instance reads afterwards.
 */
package com.brivadex.fire.feature.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.brivadex.fire.feature.ble.callback.BleConnectCallback
import com.brivadex.fire.feature.ble.callback.BleNotifyCallback
import com.brivadex.fire.feature.ble.callback.BleReadRssiCallback
import com.brivadex.fire.feature.ble.callback.BleScanCallback
import com.brivadex.fire.feature.ble.callback.BleWrapperCallback
import com.brivadex.fire.feature.ble.callback.BleWriteCallback
import com.brivadex.fire.feature.ble.model.BleDevice
import com.brivadex.fire.feature.ble.model.BleFactory
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * BLE central on android.bluetooth: scan, connect (with retries and a timeout), notify, write and RSSI.
 * Configure with `Ble.options()…create(context)`, then use `Ble.getInstance()`.
 * Every callback runs on the main thread.
 */
class Ble<T : BleDevice> internal constructor(context: Context, private val options: Options) {

    class Options internal constructor() {
        internal var logEnable = false
        internal var throwException = false
        internal var tag = "Ble"
        internal var ignoreRepeat = false
        internal var retryCount = 0
        internal var connectTimeout = 10_000L
        internal var scanPeriod = 10_000L
        internal var uuidService: UUID? = null
        internal var uuidWriteCha: UUID? = null
        internal var uuidNotifyCha: UUID? = null
        internal var factory: BleFactory<*>? = null
        internal var wrapperCallback: BleWrapperCallback<*>? = null

        fun setLogBleEnable(enable: Boolean) = apply { logEnable = enable }
        /** When set, a SecurityException from the Bluetooth stack is rethrown instead of reported as a failure. */
        fun setThrowBleException(enable: Boolean) = apply { throwException = enable }
        fun setLogTAG(tag: String) = apply { this.tag = tag }
        /** When set, each device is reported once per scan. */
        fun setIgnoreRepeat(ignore: Boolean) = apply { ignoreRepeat = ignore }
        /** Reconnect attempts after a GATT error before the link was up. */
        fun setConnectFailedRetryCount(count: Int) = apply { retryCount = count }
        fun setConnectTimeout(millis: Long) = apply { connectTimeout = millis }
        /** A scan stops by itself after this time (0: never). */
        fun setScanPeriod(millis: Long) = apply { scanPeriod = millis }
        fun setUuidService(uuid: UUID) = apply { uuidService = uuid }
        fun setUuidWriteCha(uuid: UUID) = apply { uuidWriteCha = uuid }
        fun setUuidNotifyCha(uuid: UUID) = apply { uuidNotifyCha = uuid }
        fun setFactory(factory: BleFactory<*>) = apply { this.factory = factory }
        fun setBleWrapperCallback(callback: BleWrapperCallback<*>) = apply { wrapperCallback = callback }

        /** Makes the instance [getInstance] returns, releasing an earlier one. */
        fun create(context: Context): Ble<*> = synchronized(Ble) {
            // released takes the same monitor again, which is allowed because synchronized is
            // reentrant. It clears instance only while instance still points at the old Ble.
            instance?.released()
            Ble<BleDevice>(context.applicationContext, this).also { instance = it }
        }
    }

    private val context = context.applicationContext
    private val main = Handler(Looper.getMainLooper())
    /**
     * Holds one Conn per address from connect until close or fail removes it. remove(key, value)
     * and onMain both compare against the stored Conn's identity.
     */
    private val conns = ConcurrentHashMap<String, Conn>()
    private val names = ConcurrentHashMap<String, String>()
    private var scan: Scan? = null
    /**
     * Kept as a single object so stopScan and onScanFailed can cancel the delayed stop with
     * removeCallbacks.
     */
    private val stopScanTask = Runnable { stopScan() }

    private val adapter: BluetoothAdapter?
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    val isBleEnable: Boolean
        get() = adapter?.isEnabled == true

    /**
     * connectionState is set on the main thread through post, so a link that has just connected
     * may not be listed yet. Links that are still connecting are never listed.
     */
    val connectedDevices: List<T>
        get() = conns.values.filter { it.device.connectionState == BluetoothProfile.STATE_CONNECTED }.map { it.device }

    fun isSupportBle(context: Context): Boolean =
        adapter != null && context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    /** Scans for [Options.setScanPeriod], then calls onStop. A second scan while one runs fails with 2020. */
    fun startScan(callback: BleScanCallback<T>) {
        val scanner = adapter?.takeIf { it.isEnabled }?.bluetoothLeScanner
        if (scanner == null) return post { callback.onScanFailed(BLUETOOTH_NOT_OPEN) }
        if (scan != null) return post { callback.onScanFailed(SCAN_ALREADY) }
        val s = Scan(callback)
        // Set before scanner.startScan, so results that arrive at once already pass the scan ===
        // this check in Scan.
        scan = s
        // Posted before any result or failure of this scan, and the main handler runs posts in
        // order, so onStart comes first.
        post { callback.onStart() }
        if (!guard(false) { scanner.startScan(s); true }) {
            scan = null
            return post { callback.onScanFailed(SCAN_ERROR) }
        }
        // A period of 0 or less leaves the scan running until stopScan or a scan failure.
        if (options.scanPeriod > 0) main.postDelayed(stopScanTask, options.scanPeriod)
    }

    fun stopScan() {
        val s = scan ?: return
        // Cleared first, so results of this scan still queued on the main thread are dropped. A
        // second stopScan then returns early and sends no second onStop.
        scan = null
        main.removeCallbacks(stopScanTask)
        guard(Unit) { adapter?.bluetoothLeScanner?.stopScan(s) }
        post { s.callback.onStop() }
    }

    fun connect(address: String, callback: BleConnectCallback<T>) {
        val bt = adapter
        if (bt == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return post { callback.onConnectFailed(null, INVALID_ADDRESS) }
        }
        // A repeat connect for a known address opens no second gatt. It only swaps the callback,
        // which receives every later event, and re-sends onReady if the link is already ready.
        conns[address]?.let { old ->
            old.callback = callback
            if (old.ready) post { callback.onReady(old.device) }
            return
        }
        val remote = bt.getRemoteDevice(address)
        // Name order: the system's name for the device, then a name seen in a scan, then the empty
        // string.
        val conn = Conn(remote, newDevice(address, nameOf(remote) ?: names[address] ?: ""), callback)
        conns[address] = conn
        conn.state(BluetoothProfile.STATE_CONNECTING)
        conn.open()
        // One timeout covers every retry. open is called again after errors, but this runnable is
        // not re-posted, so with 10,000 ms all attempts together get ten seconds.
        main.postDelayed(conn.timeout, options.connectTimeout)
    }

    /** Turns notifications (or indications) on or off and writes the 0x2902 descriptor when the characteristic has one. */
    @Suppress("DEPRECATION")
    fun enableNotifyByUuid(device: T, enable: Boolean, serviceUUID: UUID, characteristicUUID: UUID, callback: BleNotifyCallback<T>) {
        // Each early return here, a failed setCharacteristicNotification and a SecurityException
        // all end without any callback.
        val conn = readyConn(device) ?: return log("notify: ${device.bleAddress} not ready")
        val gatt = conn.gatt ?: return
        val c = gatt.getService(serviceUUID)?.getCharacteristic(characteristicUUID)
            ?: return log("notify: $characteristicUUID not found")
        // Stored before the descriptor write so onDescriptorWrite can find it. A later call for
        // the same characteristic replaces it.
        conn.notifyCallbacks[characteristicUUID] = callback
        guard(Unit) {
            if (!gatt.setCharacteristicNotification(c, enable)) return@guard log("setCharacteristicNotification failed")
            // With no 0x2902 descriptor there is nothing to write, so success is reported at once.
            val d = c.getDescriptor(CCCD) ?: return@guard post { callback.onNotifySuccess(conn.device) }
            // Indication is chosen only when the characteristic can indicate but not notify. One
            // that supports both gets notifications.
            val value = when {
                !enable -> BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                (c.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0 &&
                    (c.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0 ->
                    BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                else -> BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            }
            // API 33 adds writeDescriptor(descriptor, value); older levels set the value on the
            // descriptor object first. Both return values are ignored, and the outcome arrives in
            // onDescriptorWrite.
            if (Build.VERSION.SDK_INT >= 33) {
                gatt.writeDescriptor(d, value)
            } else {
                d.value = value
                gatt.writeDescriptor(d)
            }
        }
    }

    /** Returns whether the write was accepted by the stack; the result arrives in [callback]. Callable from any thread. */
    @Suppress("DEPRECATION")
    fun writeByUuid(device: T, data: ByteArray, serviceUUID: UUID, characteristicUUID: UUID, callback: BleWriteCallback<T>): Boolean {
        val conn = readyConn(device) ?: return false
        val gatt = conn.gatt ?: return false
        val c = gatt.getService(serviceUUID)?.getCharacteristic(characteristicUUID) ?: return false
        // Keyed by characteristic. If two writes go to the same characteristic before the first
        // result, both results go to the later callback.
        conn.writeCallbacks[characteristicUUID] = callback
        return guard(false) {
            if (Build.VERSION.SDK_INT >= 33) {
                // Uses the write type already set on the characteristic, so whether a response is
                // awaited follows that setting.
                gatt.writeCharacteristic(c, data, c.writeType) == BluetoothStatusCodes.SUCCESS
            } else {
                c.value = data
                gatt.writeCharacteristic(c)
            }
        }
    }

    fun readRssi(device: T, callback: BleReadRssiCallback<T>) {
        // Needs only a connected link, not discovered services. Otherwise it returns without a
        // callback, and failed reads are not reported either.
        val conn = conns[device.bleAddress]?.takeIf { it.device.connectionState == BluetoothProfile.STATE_CONNECTED } ?: return
        conn.rssiCallback = callback
        guard(Unit) { conn.gatt?.readRemoteRssi() }
    }

    fun disconnectAll() {
        conns.values.toList().forEach { close(it) }
    }

    /** Stops the scan, drops every link and forgets this instance. */
    fun released() {
        stopScan()
        disconnectAll()
        synchronized(Ble) { if (instance === this) instance = null }
    }

    /** Closes the link at once; reports onConnectionChanged, plus onConnectCancel if it was not up yet. */
    private fun close(conn: Conn) {
        // Returns false when the entry is already gone or belongs to a newer Conn for this
        // address. A link is therefore closed at most once, and a replacement is left untouched.
        if (!conns.remove(conn.device.bleAddress, conn)) return
        main.removeCallbacks(conn.timeout)
        // Read before state() posts DISCONNECTED. A link that is still connecting counts as not
        // up, and that is what leads to onConnectCancel.
        val wasUp = conn.device.connectionState == BluetoothProfile.STATE_CONNECTED
        val gatt = conn.gatt
        // Cleared before disconnect, so onMain drops any event from the old gatt that is still
        // queued.
        conn.gatt = null
        guard(Unit) { gatt?.disconnect(); gatt?.close() }
        conn.state(BluetoothProfile.STATE_DISCONNECTED)
        if (!wasUp) post { conn.callback.onConnectCancel(conn.device) }
    }

    private fun readyConn(device: T) = conns[device.bleAddress]?.takeIf { it.ready }

    /**
     * Each call makes a new object. A device from a scan and the one a link reports are therefore
     * different instances with the same address.
     */
    @Suppress("UNCHECKED_CAST")
    private fun newDevice(address: String, name: String): T =
        (options.factory?.create(address, name) ?: BleDevice(address, name)) as T

    /**
     * Reading the name throws SecurityException when the Bluetooth permission is missing.
     * Returning null lets callers fall back to other sources.
     */
    private fun nameOf(device: BluetoothDevice): String? = try {
        device.name
    } catch (e: SecurityException) {
        null
    }

    private fun post(block: () -> Unit) {
        main.post(block)
    }

    private fun log(msg: String) {
        if (options.logEnable) Log.d(options.tag, msg)
    }

    /**
     * Turns a SecurityException into fallback unless throwException is set. The error is logged
     * even when logging is off.
     */
    private inline fun <R> guard(fallback: R, block: () -> R): R = try {
        block()
    } catch (e: SecurityException) {
        if (options.throwException) throw e
        Log.e(options.tag, "Bluetooth permission missing", e)
        fallback
    }

    private inner class Scan(val callback: BleScanCallback<T>) : ScanCallback() {
        /**
         * Kept per scan, since startScan creates a new Scan each time. Used only when ignoreRepeat
         * is on.
         */
        private val seen = HashSet<String>()

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            post { if (scan === this) report(result) }
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            post { if (scan === this) results.forEach { report(it) } }
        }

        override fun onScanFailed(errorCode: Int) {
            post {
                // The scan was already stopped or replaced, so this failure belongs to no current
                // scan.
                if (scan !== this) return@post
                // Ends the scan without onStop; callers see only onScanFailed with the stack's
                // error code.
                scan = null
                main.removeCallbacks(stopScanTask)
                callback.onScanFailed(errorCode)
            }
        }

        private fun report(result: ScanResult) {
            val address = result.device.address
            if (options.ignoreRepeat && !seen.add(address)) return
            // Tries the system name first, then the name in the advertisement. A non-empty result
            // is remembered for connect.
            val name = nameOf(result.device) ?: result.scanRecord?.deviceName ?: ""
            if (name.isNotEmpty()) names[address] = name
            callback.onLeScan(newDevice(address, name), result.rssi, result.scanRecord?.bytes)
        }
    }

    /** One link. GATT events arrive on any thread and are handed to the main thread; events of a closed or replaced gatt are dropped. */
    private inner class Conn(val remote: BluetoothDevice, val device: T, @Volatile var callback: BleConnectCallback<T>) :
        BluetoothGattCallback() {
        @Volatile var gatt: BluetoothGatt? = null
        @Volatile var ready = false
        /**
         * Copied when the link is created and counted down per retry, so a later change to the
         * option does not affect this link.
         */
        var retries = options.retryCount
        val notifyCallbacks = ConcurrentHashMap<UUID, BleNotifyCallback<T>>()
        val writeCallbacks = ConcurrentHashMap<UUID, BleWriteCallback<T>>()
        @Volatile var rssiCallback: BleReadRssiCallback<T>? = null
        val timeout = Runnable { fail(CONNECT_TIMEOUT) }

        fun open() {
            // autoConnect false makes a direct connection attempt. A SecurityException yields
            // null, and the link fails at once.
            gatt = guard(null) { remote.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE) }
            if (gatt == null) fail(CONNECT_FAILED)
        }

        /**
         * Runs on the main thread, so connectionState and ready change only there. Any state other
         * than CONNECTED clears ready, which blocks notify and write.
         */
        fun state(state: Int) = post {
            device.connectionState = state
            if (state != BluetoothProfile.STATE_CONNECTED) ready = false
            callback.onConnectionChanged(device)
            @Suppress("UNCHECKED_CAST")
            (options.wrapperCallback as BleWrapperCallback<T>?)?.onConnectionChanged(device)
        }

        private fun onMain(g: BluetoothGatt, block: () -> Unit) = post {
            // Runs the block only if this Conn is still the one in conns and g is its current
            // gatt. For example, a late disconnect from the gatt closed before a retry is dropped.
            if (conns[device.bleAddress] === this && gatt === g) block()
        }

        /** Ends a link that never became ready: closes its gatt, if any, and reports [code]. */
        private fun fail(code: Int) {
            // Uses the same pair-removal rule as close, so a timeout, discovery failure or connect
            // error reports onConnectFailed at most once.
            if (!conns.remove(device.bleAddress, this)) return
            main.removeCallbacks(timeout)
            guard(Unit) { gatt?.disconnect(); gatt?.close() }
            gatt = null
            state(BluetoothProfile.STATE_DISCONNECTED)
            post { callback.onConnectFailed(device, code) }
        }

        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = onMain(g) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                main.removeCallbacks(timeout)
                state(BluetoothProfile.STATE_CONNECTED)
                if (!guard(false) { g.discoverServices() }) {
                    log("discoverServices failed: ${device.bleAddress}")
                    fail(CONNECT_FAILED)
                }
            } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                val wasUp = device.connectionState == BluetoothProfile.STATE_CONNECTED
                guard(Unit) { g.close() }
                // Retries only a link that never came up, and only on an error status. With
                // retryCount 2, the first error retries (2 > 0), the second retries (1 > 0), and
                // the third fails (0 > 0 is false), so there are three attempts in all.
                if (!wasUp && status != BluetoothGatt.GATT_SUCCESS && retries-- > 0) {
                    log("connect error $status, retrying ${device.bleAddress}")
                    return@onMain open()
                }
                conns.remove(device.bleAddress, this)
                main.removeCallbacks(timeout)
                gatt = null
                state(BluetoothProfile.STATE_DISCONNECTED)
                // A drop after the link was up is reported only through onConnectionChanged.
                // Before that, status 0 becomes CONNECT_FAILED, and any other GATT status is
                // passed on as the error code.
                if (!wasUp) post { callback.onConnectFailed(device, if (status != 0) status else CONNECT_FAILED) }
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = onMain(g) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Set before onReady, so writes and notify calls made from inside onReady already
                // pass readyConn.
                ready = true
                callback.onReady(device)
            } else {
                log("service discovery failed: $status")
                fail(status)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic) {
            @Suppress("DEPRECATION")
            changed(g, c, c.value)
        }

        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray) =
            changed(g, c, value)

        // The callback gets a copy, so a later notification cannot change the value it reads.
        @Suppress("DEPRECATION")
        private fun changed(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray?) {
            // Built on the callback thread before the switch to the main thread. It holds only the
            // uuid, properties, permissions and copied value, with no service or descriptors.
            val snapshot = BluetoothGattCharacteristic(c.uuid, c.properties, c.permissions)
            snapshot.setValue(value?.copyOf())
            onMain(g) { notifyCallbacks[c.uuid]?.onChanged(device, snapshot) }
        }

        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = onMain(g) {
            val cb = writeCallbacks[c.uuid] ?: return@onMain
            if (status == BluetoothGatt.GATT_SUCCESS) cb.onWriteSuccess(device, c) else cb.onWriteFailed(device, status)
        }

        override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = onMain(g) {
            // Only writes to 0x2902 are reported, and onNotifySuccess also follows a disable. A
            // failed write is only logged, and the caller is not told.
            if (d.uuid != CCCD) return@onMain
            if (status == BluetoothGatt.GATT_SUCCESS) {
                notifyCallbacks[d.characteristic.uuid]?.onNotifySuccess(device)
            } else {
                log("descriptor write failed: $status")
            }
        }

        override fun onReadRemoteRssi(g: BluetoothGatt, rssi: Int, status: Int) = onMain(g) {
            if (status == BluetoothGatt.GATT_SUCCESS) rssiCallback?.onReadRssiSuccess(device, rssi)
        }
    }

    companion object {
        /**
         * The standard Client Characteristic Configuration descriptor, 0x2902 on the Bluetooth
         * base UUID, which switches notifications and indications on and off.
         */
        private val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        /**
         * These codes go to onScanFailed and onConnectFailed. onConnectFailed also receives raw
         * GATT status values through the same parameter.
         */
        private const val BLUETOOTH_NOT_OPEN = 2006
        private const val INVALID_ADDRESS = 2010
        /** Caller code ignores this one: a scan is already running. */
        private const val SCAN_ALREADY = 2020
        private const val SCAN_ERROR = 2023
        private const val CONNECT_FAILED = 2031
        private const val CONNECT_TIMEOUT = 2032

        private val OPTIONS = Options()

        @Volatile
        private var instance: Ble<*>? = null

        @JvmStatic
        fun options(): Options = OPTIONS

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T : BleDevice> getInstance(): Ble<T> =
            (instance ?: throw IllegalStateException("Call Ble.options().create(context) first")) as Ble<T>
    }
}
