/*
 * Exercises the Ble library over Robolectric's Bluetooth shadows, with no device or UI: scanning,
 * a full GATT session, and connections that fail or are cancelled. Each test builds Ble through
 * setup(), whose 20 s scan period and 20 s connect timeout are outrun by advancing the main looper
 * 21 s. Callbacks append to log, and each test asserts the order of those entries. The peripheral
 * is faked by answering connect through a connection interceptor and by calling the app's own scan
 * and GATT callbacks directly.
 */
package com.brivadex.fire.feature.ble

import android.app.Application
import android.bluetooth.*
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.pm.PackageManager
import android.os.Looper
import android.os.ParcelUuid
import android.os.SystemClock
import com.brivadex.fire.data.ble.MyBleWrapperCallback
import com.brivadex.fire.data.ble.bean.BleRssiDevice
import com.brivadex.fire.feature.ble.callback.*
import com.brivadex.fire.feature.ble.model.BleFactory
import com.brivadex.fire.feature.ble.model.ScanRecord
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.UUID

/**
 * Runs with the plain Android Application in place of the one the manifest names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BleTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val adapter: BluetoothAdapter get() = app.getSystemService(BluetoothManager::class.java)!!.adapter
    /**
     * One service holding a write characteristic (WR) and a notify characteristic (NT) for the
     * GATT test.
     */
    val SVC = UUID.fromString("0000ae3a-0000-1000-8000-00805f9b34fb")
    val WR = UUID.fromString("0000ae3b-0000-1000-8000-00805f9b34fb")
    val NT = UUID.fromString("0000ae3c-0000-1000-8000-00805f9b34fb")
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * JUnit makes a new instance for each test, so log starts empty every time.
     */
    val log = mutableListOf<String>()

    private fun setup(): Ble<BleRssiDevice> {
        // The adapter is switched on and BLE declared present, which is what isSupportBle and
        // isBleEnable report in the scan test.
        shadowOf(adapter).setEnabled(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // Ble is configured through its global options and then read back as a singleton, so setup
        // must run before Ble.getInstance().
        Ble.options().setScanPeriod(20_000).setIgnoreRepeat(true).setConnectTimeout(20_000)
            .setFactory(object : BleFactory<BleRssiDevice>() {
                override fun create(address: String, name: String) = BleRssiDevice(address, name)
            }).setBleWrapperCallback(MyBleWrapperCallback()).create(app)
        return Ble.getInstance()
    }

    @Test
    fun scan() {
        val ble = setup()
        assertTrue(ble.isSupportBle(app)); assertTrue(ble.isBleEnable)
        val dev = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"); shadowOf(dev).setName("ACES02-01")
        // Thirteen bytes long, which is the record size the scan callback must report; their
        // parsed values are asserted further down.
        val bytes = byteArrayOf(2, 1, 6, 5, 0xFF.toByte(), 0x34, 0x12, 9, 8, 3, 0x09, 'A'.code.toByte(), 'B'.code.toByte())
        // parseFromBytes on the platform ScanRecord is hidden API, so it is called through
        // reflection.
        val rec = android.bluetooth.le.ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java).invoke(null, bytes) as android.bluetooth.le.ScanRecord
        val r = ScanResult(dev, rec, -40, SystemClock.elapsedRealtimeNanos())
        ble.startScan(object : BleScanCallback<BleRssiDevice>() {
            override fun onLeScan(device: BleRssiDevice?, rssi: Int, scanRecord: ByteArray?) { log += "scan ${device?.bleName} ${device?.bleAddress} $rssi ${scanRecord?.size}" }
            override fun onStart() { log += "start" }
            override fun onStop() { log += "stop" }
            override fun onScanFailed(errorCode: Int) { log += "fail $errorCode" }
        })
        idle()
        // The same result goes twice to every active scan; with setIgnoreRepeat(true) only one
        // scan line is logged.
        repeat(2) { for (s in shadowOf(adapter.bluetoothLeScanner).activeScans) s.scanCallback()!!.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r) }
        idle()
        // Passing the 20 s scan period stops the scan, which adds the stop entry and leaves no
        // active scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertEquals(listOf("start", "scan ACES02-01 AA:BB:CC:DD:EE:01 -40 13", "stop"), log)
        assertTrue(shadowOf(adapter.bluetoothLeScanner).activeScans.isEmpty())
        // The library's own ScanRecord parser must read the same bytes into manufacturer id and
        // data, device name and flags.
        val sr = ScanRecord.parseFromBytes(bytes)!!
        assertEquals(0x1234, sr.manufacturerSpecificData.keyAt(0)); assertArrayEquals(byteArrayOf(9, 8), sr.manufacturerSpecificData.valueAt(0))
        assertEquals("AB", sr.deviceName); assertEquals(6, sr.advertiseFlags)
        // The two UUID bytes come least significant first and expand to the full UUID asserted.
        assertEquals(ParcelUuid.fromString("0000ae3a-0000-1000-8000-00805f9b34fb"), ScanRecord.parseFromBytes(byteArrayOf(3, 3, 0x3a, 0xae.toByte()))!!.serviceUuids[0])
        // A record without manufacturer data gives an empty array, while a structure whose length
        // runs past the input gives null.
        assertEquals(0, ScanRecord.parseFromBytes(byteArrayOf(2, 1, 6))!!.manufacturerSpecificData.size())
        assertNull(ScanRecord.parseFromBytes(byteArrayOf(9, 0xFF.toByte(), 1)))
    }

    @Test
    fun gatt() {
        val ble = setup()
        val dev = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"); shadowOf(dev).setName("Tracer unit 01")
        val wc = BluetoothGattCharacteristic(WR, BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        val nc = BluetoothGattCharacteristic(NT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0).apply {
            // The descriptor added here is the one the notify enable writes to, asserted after
            // enableNotifyByUuid.
            addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE)) }
        val svc = BluetoothGattService(SVC, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(wc); addCharacteristic(nc) }
        var appCb: BluetoothGattCallback? = null; var theGatt: BluetoothGatt? = null
        // Each connect hands its new gatt here: the stub registers the service, allows
        // notification and sets the RSSI, keeps the app's callback for later, and posts the
        // connected event so it arrives after connect returns.
        shadowOf(dev).setGattConnectionInterceptor { gatt ->
            val sg = shadowOf(gatt); sg.addDiscoverableService(svc); sg.allowCharacteristicNotification(nc); sg.setRssi(-61)
            appCb = sg.gattCallback; theGatt = gatt
            android.os.Handler(Looper.getMainLooper()).post { sg.notifyConnection("AA:BB:CC:DD:EE:01") }
        }
        var disconnectEvent: String? = null
        // Records the address the library posts when a device disconnects.
        LiveEventBus.get("disconnect", String::class.java).observeForever { disconnectEvent = it }
        ble.connect("AA:BB:CC:DD:EE:01", object : BleConnectCallback<BleRssiDevice>() {
            override fun onConnectionChanged(device: BleRssiDevice?) { log += "state ${device?.connectionState}" }
            override fun onReady(device: BleRssiDevice?) { log += "ready ${device?.bleName}" }
            override fun onConnectFailed(device: BleRssiDevice?, errorCode: Int) { log += "failed $errorCode" }
        })
        idle()
        // Connection state 1 and then 2 are logged before ready.
        assertEquals(listOf("state 1", "state 2", "ready Tracer unit 01"), log)
        assertEquals(listOf("AA:BB:CC:DD:EE:01"), ble.connectedDevices.map { it.bleAddress })
        // A fresh object carrying only the address; the calls below succeed with it on the open
        // connection.
        val d = BleRssiDevice("AA:BB:CC:DD:EE:01", "")
        ble.enableNotifyByUuid(d, true, SVC, NT, object : BleNotifyCallback<BleRssiDevice>() {
            override fun onChanged(device: BleRssiDevice?, characteristic: BluetoothGattCharacteristic?) { log += "changed ${characteristic!!.value.toList()}" }
            override fun onNotifySuccess(device: BleRssiDevice?) { log += "notify ok" }
        })
        idle()
        // Enabling notify wrote the standard enable value to the descriptor.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(theGatt).latestWrittenBytes)
        val ok = ble.writeByUuid(d, byteArrayOf(1, 2), SVC, WR, object : BleWriteCallback<BleRssiDevice>() {
            override fun onWriteSuccess(device: BleRssiDevice?, characteristic: BluetoothGattCharacteristic?) { log += "written" }
        })
        assertTrue(ok)
        // The peripheral's notification is simulated by calling the app's callback with the new
        // value; 0x8C logs as -116 because bytes are signed.
        nc.setValue(byteArrayOf(0x8C.toByte(), 1)); appCb!!.onCharacteristicChanged(theGatt!!, nc, byteArrayOf(0x8C.toByte(), 1))
        ble.readRssi(d, object : BleReadRssiCallback<BleRssiDevice>() { override fun onReadRssiSuccess(device: BleRssiDevice?, rssi: Int) { log += "rssi $rssi" } })
        idle()
        // drop(3) skips the connect entries asserted above; the rest appear in the order of the
        // calls.
        assertEquals(listOf("notify ok", "written", "changed [-116, 1]", "rssi -61"), log.drop(3))
        // The shadow drops the link, which must log state 0, post the disconnect event and empty
        // the connected list.
        shadowOf(theGatt).notifyDisconnection("AA:BB:CC:DD:EE:01")
        idle()
        assertEquals("state 0", log.last())
        assertEquals("AA:BB:CC:DD:EE:01", disconnectEvent)
        assertTrue(ble.connectedDevices.isEmpty())
        // Once disconnected, writeByUuid refuses and returns false.
        assertFalse(ble.writeByUuid(d, byteArrayOf(1), SVC, WR, object : BleWriteCallback<BleRssiDevice>() {
            override fun onWriteSuccess(device: BleRssiDevice?, characteristic: BluetoothGattCharacteristic?) {} }))
        ble.released()
    }

    @Test
    fun connectTimeoutAndCancel() {
        val ble = setup()
        val cb = object : BleConnectCallback<BleRssiDevice>() {
            override fun onConnectionChanged(device: BleRssiDevice?) { log += "state ${device?.connectionState}" }
            override fun onConnectFailed(device: BleRssiDevice?, errorCode: Int) { log += "failed $errorCode" }
            override fun onConnectCancel(device: BleRssiDevice?) { log += "cancel" }
        }
        // No interceptor answers for this address, so the 20 s connect timeout fires within the 21
        // s advance: connecting, disconnected, then failure 2032.
        ble.connect("AA:BB:CC:DD:EE:02", cb)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertEquals(listOf("state 1", "state 0", "failed 2032"), log)
        log.clear()
        // disconnectAll during a pending connect logs a cancel instead of a failure.
        ble.connect("AA:BB:CC:DD:EE:03", cb)
        ble.disconnectAll()
        idle()
        assertEquals(listOf("state 1", "state 0", "cancel"), log)
        // A link that comes up with no services to discover fails, rather than never becoming ready.
        log.clear()
        val bare = adapter.getRemoteDevice("AA:BB:CC:DD:EE:04")
        // This interceptor reports the connection but adds no service.
        shadowOf(bare).setGattConnectionInterceptor { gatt ->
            android.os.Handler(Looper.getMainLooper()).post { shadowOf(gatt).notifyConnection("AA:BB:CC:DD:EE:04") }
        }
        ble.connect("AA:BB:CC:DD:EE:04", cb)
        idle()
        // The link reaches state 2, then drops and fails with 2031.
        assertEquals(listOf("state 1", "state 2", "state 0", "failed 2031"), log)
        ble.released()
    }
}
