// Test-only stand-in for a BLE peripheral with one write/notify service (no real device is involved).
// Robolectric gives no GATT server wiring, so this hooks ShadowBluetoothDevice.setGattConnectionInterceptor,
// adds its service to each BluetoothGatt the app opens, wraps the app's callback to see its writes and
// answers by calling the app's onCharacteristicChanged.
package com.brivadex.fire.stubs.devices

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import org.robolectric.Shadows.shadowOf
import java.util.UUID

abstract class GattStandIn(
    val address: String,
    val name: String,
    val serviceUuid: UUID,
    val writeUuid: UUID,
    val notifyUuid: UUID,
    rssi: Int,
) {
    val device: BluetoothDevice = BleWorld.adapter.getRemoteDevice(address)

    /** Frames the app wrote to the write characteristic, oldest first. */
    val received = mutableListOf<ByteArray>()
    /** Frames delivered to the app as notifications, oldest first. */
    val sent = mutableListOf<ByteArray>()
    var notifyEnabled = false
        private set
    val connected: Boolean get() = links.any { it.up }

    var rssi: Int = rssi
        set(v) { field = v; links.forEach { shadowOf(it.gatt).setRssi(v) } }

    val writeChar = BluetoothGattCharacteristic(writeUuid,
        BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
        BluetoothGattCharacteristic.PERMISSION_WRITE)
    val notifyChar = BluetoothGattCharacteristic(notifyUuid,
        BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_READ,
        BluetoothGattCharacteristic.PERMISSION_READ).apply {
        addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    val service = BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(writeChar); addCharacteristic(notifyChar)
    }

    private val links = mutableListOf<Link>()

    /** Firmware images (see [FirmwareImage]) taken whole on the write characteristic, oldest first. */
    val images = mutableListOf<ByteArray>()
    private var image: ByteArray? = null

    /** Services the device offers over GATT. */
    protected open fun services(): List<BluetoothGattService> = listOf(service)

    /** Largest MTU the device accepts, and the one last agreed. */
    var maxMtu = 247
    var mtu = 23
        private set

    /** A whole, valid firmware image of [version] arrived; the device runs it from now on. */
    protected open fun onFirmware(version: Int) {}

    /**
     * Handles a write to [uuid]: firmware image packets are collected, other frames go to [onFrame].
     * False refuses the write (the app sees a failed write).
     */
    protected open fun onWrite(uuid: UUID, bytes: ByteArray): Boolean {
        if (uuid != writeUuid) return true
        received += bytes
        val part = image ?: if (FirmwareImage.starts(bytes)) ByteArray(0) else { onFrame(bytes); return true }
        val all = part + bytes
        image = all
        if (all.size < FirmwareImage.length(all)) return true
        image = null
        FirmwareImage.version(all)?.let { images += all; onFirmware(it) }
        return true
    }

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> attach(gatt) }
    }

    /** What the device advertises while idle: flags, its name and its service UUID. */
    open fun advertisement(): ScanResult =
        scanResult(device, AdPayload().flags().completeName(name).serviceUuid128(serviceUuid).record(), rssi)

    /** Handles one frame the app wrote; replies go through [notifyApp]. */
    protected abstract fun onFrame(frame: ByteArray)

    /** Sends [value] as a notification on the next main-looper turn (dropped unless notify is enabled). */
    fun notifyApp(value: ByteArray) = BleWorld.post {
        val link = links.lastOrNull { it.up } ?: return@post
        if (!notifyEnabled) return@post
        sent += value
        notifyChar.setValue(value)
        link.app.onCharacteristicChanged(link.gatt, notifyChar, value)
    }

    /** The device drops the link (out of range, switched off). */
    fun dropLink() = BleWorld.post { links.filter { it.up }.forEach { shadowOf(it.gatt).notifyDisconnection(address) } }

    private fun attach(gatt: BluetoothGatt) {
        val sg = shadowOf(gatt)
        services().forEach(sg::addDiscoverableService)
        sg.allowCharacteristicNotification(notifyChar)
        sg.setRssi(rssi)
        val link = Link(sg.gattCallback, gatt)
        links += link
        sg.setGattCallback(link)
        BleWorld.post { sg.notifyConnection(address) }
    }

    /** The app's callback with the stand-in listening in; forwards every callback method. */
    private inner class Link(val app: BluetoothGattCallback, val gatt: BluetoothGatt) : BluetoothGattCallback() {
        var up = false
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            up = newState == BluetoothProfile.STATE_CONNECTED
            if (!up) notifyEnabled = false
            app.onConnectionStateChange(g, status, newState)
        }
        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
        override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
            if (d.uuid == CCCD && d.characteristic.uuid == notifyUuid)
                notifyEnabled = !d.value.contentEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)
            app.onDescriptorWrite(g, d, status)
        }
        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            val bytes = c.value?.copyOf()
            val ok = bytes == null || onWrite(c.uuid, bytes)
            app.onCharacteristicWrite(g, c, if (ok) status else BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH)
        }
        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(g, minOf(mtu, maxMtu).also { this@GattStandIn.mtu = it }, status)
        override fun onReadRemoteRssi(g: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(g, rssi, status)
        override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            app.onCharacteristicRead(g, c, value, status)
        @Suppress("DEPRECATION")
        override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = app.onCharacteristicRead(g, c, status)
        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray) =
            app.onCharacteristicChanged(g, c, value)
        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic) = app.onCharacteristicChanged(g, c)
        override fun onDescriptorRead(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int, value: ByteArray) =
            app.onDescriptorRead(g, d, status, value)
        @Suppress("DEPRECATION")
        override fun onDescriptorRead(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorRead(g, d, status)
        override fun onConnectionUpdated(g: BluetoothGatt, i: Int, l: Int, t: Int, s: Int) = app.onConnectionUpdated(g, i, l, t, s)
        override fun onPhyUpdate(g: BluetoothGatt, tx: Int, rx: Int, s: Int) = app.onPhyUpdate(g, tx, rx, s)
        override fun onPhyRead(g: BluetoothGatt, tx: Int, rx: Int, s: Int) = app.onPhyRead(g, tx, rx, s)
        override fun onReliableWriteCompleted(g: BluetoothGatt, s: Int) = app.onReliableWriteCompleted(g, s)
        override fun onServiceChanged(g: BluetoothGatt) = app.onServiceChanged(g)
    }

    companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
