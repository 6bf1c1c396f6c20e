// Test-only stand-in for the radio world around the phone (adapter, the air, the devices on it).
// Nothing here is real hardware: it drives Robolectric 4.18.1's Bluetooth shadows.
package com.brivadex.fire.stubs.devices

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.os.SystemClock
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.IdentityHashMap
import java.util.UUID

/**
 * The phone's Bluetooth surroundings. [setUp] turns the adapter on, declares the BLE feature and grants
 * the Bluetooth/location permissions; [add] registers stand-ins. While set up, an idle handler on the
 * main looper feeds every newly started scan with the advertisements of the registered devices and lets
 * the [SentryTargets] hear what the phone advertises, so `shadowOf(getMainLooper()).idle()` is enough.
 */
object BleWorld {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val adapter: BluetoothAdapter get() = app.getSystemService(BluetoothManager::class.java)!!.adapter

    private val main = Handler(Looper.getMainLooper())
    private val gattDevices = mutableListOf<GattStandIn>()
    private val targets = mutableListOf<SentryTargets>()
    private val fed: MutableSet<ScanCallback> = Collections.newSetFromMap(IdentityHashMap())
    private var owner: Application? = null
    private var idleHandler: MessageQueue.IdleHandler? = null

    /** Every GATT stand-in registered since [setUp]. */
    val devices: List<GattStandIn> get() = gattDevices

    fun setUp(): BleWorld {
        tearDown()
        shadowOf(adapter).setEnabled(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        owner = app
        val h = MessageQueue.IdleHandler { if (owner !== RuntimeEnvironment.getApplication()) false else { pump(); true } }
        idleHandler = h
        Looper.getMainLooper().queue.addIdleHandler(h)
        return this
    }

    /** Forgets the stand-ins and removes the idle handler (the shadows themselves reset between tests). */
    fun tearDown() {
        idleHandler?.let { Looper.getMainLooper().queue.removeIdleHandler(it) }
        idleHandler = null
        owner = null
        gattDevices.clear(); targets.clear(); fed.clear()
    }

    fun <D : GattStandIn> add(device: D): D = device.also { gattDevices += it }
    fun add(group: SentryTargets): SentryTargets = group.also { targets += it }

    /** Feeds scans the app started since the last call, and lets the targets hear the phone's advertisement. */
    fun pump() {
        val scanner = adapter.bluetoothLeScanner ?: return
        val active = shadowOf(scanner).activeScans.mapNotNull { it.scanCallback() }
        fed.retainAll { cb -> active.any { it === cb } }
        if (active.any { a -> fed.none { it === a } }) {
            fed.addAll(active)
            (gattDevices.map { it.advertisement() } + targets.flatMap { it.advertisements() }).forEach(::broadcast)
        }
        targets.forEach { it.listen() }
    }

    /** Delivers [result] on the next main-looper turn to every scan active then whose filters match. */
    fun broadcast(result: ScanResult) {
        main.post {
            val scanner = adapter.bluetoothLeScanner ?: return@post
            for (scan in shadowOf(scanner).activeScans) {
                val cb = scan.scanCallback() ?: continue
                val filters = scan.scanFilters()
                if (filters.isEmpty() || filters.any { it.matches(result) }) cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
            }
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    internal fun post(block: () -> Unit) { main.post(block) }
}

/** Raw advertising payload (AD structures), parsed with the framework's own parser. */
class AdPayload {
    private val out = ByteArrayOutputStream()
    private fun ad(type: Int, body: ByteArray) = apply { out.write(body.size + 1); out.write(type); out.write(body) }
    fun flags(f: Int = 0x06) = ad(0x01, byteArrayOf(f.toByte()))
    fun completeName(name: String) = ad(0x09, name.toByteArray())
    fun manufacturer(companyId: Int, data: ByteArray) =
        ad(0xFF, byteArrayOf((companyId and 0xFF).toByte(), (companyId shr 8).toByte()) + data)
    fun serviceUuid128(uuid: UUID) = ad(0x07, ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
        .putLong(uuid.leastSignificantBits).putLong(uuid.mostSignificantBits).array())
    fun bytes(): ByteArray = out.toByteArray()
    fun record(): ScanRecord = ScanRecord.parseFromBytes(bytes())
}

fun scanResult(device: BluetoothDevice, record: ScanRecord, rssi: Int): ScanResult =
    ScanResult(device, 0x11, 1, 0, 0xFF, 127, rssi, 0, record, SystemClock.elapsedRealtimeNanos())

internal fun ByteArray.u(i: Int) = this[i].toInt() and 0xFF
internal fun bytesOf(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }
internal fun ByteArray.hex() = joinToString(" ") { "%02X".format(it.toInt() and 0xFF) }
