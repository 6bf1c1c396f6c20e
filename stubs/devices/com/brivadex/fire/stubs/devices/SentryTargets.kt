// Test-only stand-in for real Sentry targets (Sentry 1 laser / Sentry 2 BB); not the devices.
// The phone talks to them only by advertising service data under 1502554c-0000-1000-8000-00805f9b34fb:
//   header(4: "roul"/"toul"/"toum"/"toun"/"soul"/"soum"/"soun") + phoneId(3) + command
//   C1 mac[6 reversed] gameMode targetType group FF playTime rgb targetCount 64   set-up
//   C2 start, CD stop, D0|D2 mac[6 reversed] 00x8 sleep toggle, 4F mac[6 reversed] FF.. OTA request
//   (answered with cmd 4F, after which the target takes GATT connections: SentryOta)
// Targets answer in their own advertisement, manufacturer data (company 0x554C):
//   02 15 marker(4) phoneId(3) cmd mac[6 reversed] gameMode targetType group status gameTime rgb targetCount 64
// Status: F0 ready, DD stood up, EE hit, BB hostage up, CC hostage hit.
package com.brivadex.fire.stubs.devices

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class SentryTarget(
    val address: String,
    /** Its own header, e.g. "toul" (Sentry 1 + infinity), "roul" (Sentry 1), "soul" (Sentry 2). */
    val marker: String = "toul",
    /** Sleep-capable targets report "..um" while asleep and "..un" while awake. */
    val sleepCapable: Boolean = false,
    var rssi: Int = -60,
) {
    val device: BluetoothDevice = BleWorld.adapter.getRemoteDevice(address)
    val macReversed: ByteArray = address.split(":").reversed().map { it.toInt(16).toByte() }.toByteArray()
    val sentry2: Boolean get() = marker[0] == 's'

    var phoneId = byteArrayOf(0, 0, 0)
    var gameMode = 0
    var targetType = 0
    var group = 0
    var playTime = 0
    var rgb = 0xFF
    var targetCount = 0
    /** Last status sent (0 = idle). */
    var status = 0
        private set
    var ready = false
        private set
    var standing = false
        private set
    var asleep = false
        private set
    var hits = 0
        private set
    var otaRequested = false
        private set
    /** Software revision string (0x180A/0x2A28) its firmware reports. */
    var firmware = "1.0.3"
    /** Its bootloader, reachable over GATT once the phone asked for the update mode (0x4F). */
    var ota: SentryOta? = null
        private set
    /** Commands heard from the phone (first byte after the phone id), oldest first. */
    val heard = mutableListOf<Int>()

    val hostage: Boolean get() = targetType == 3

    fun currentMarker(): String = if (sleepCapable) marker.substring(0, 3) + (if (asleep) 'm' else 'n') else marker

    /** What the phone's header addresses: its family (Sentry 2 "so..", else "ro.."/"to.."). */
    fun hears(header: String) = (header[0] == 's') == sentry2

    internal fun onCommand(header: String, id: ByteArray, cmd: ByteArray): ScanResult? {
        if (!hears(header) || cmd.isEmpty()) return null
        val code = cmd.u(0)
        val forMe = cmd.size >= 7 && cmd.copyOfRange(1, 7).contentEquals(macReversed)
        when (code) {
            0xC1 -> if (forMe && cmd.size >= 14) {
                heard += code; phoneId = id
                gameMode = cmd.u(7); targetType = cmd.u(8); group = cmd.u(9)
                playTime = cmd.u(11); rgb = cmd.u(12); targetCount = cmd.u(13)
                ready = true; standing = false; hits = 0
                return answer(code, 0xF0)
            }
            0xC2 -> if (ready && id.contentEquals(phoneId)) {
                heard += code; standing = true
                return answer(code, if (hostage) 0xBB else 0xDD)
            }
            0xCD -> if (ready && id.contentEquals(phoneId)) { heard += code; ready = false; standing = false }
            0xD0, 0xD2 -> if (forMe) { heard += code; phoneId = id; asleep = code == 0xD0; return answer(code, 0) }
            0x4F -> if (forMe) {
                heard += code; phoneId = id; otaRequested = true
                if (ota == null) ota = SentryOta(this)
                return advertisement(code)
            }
        }
        return null
    }

    /** The target is hit: it falls and reports EE (CC for a hostage). Null if it was not standing. */
    fun hit(): ScanResult? {
        if (!standing) return null
        standing = false; hits++
        return answer(0xC2, if (hostage) 0xCC else 0xEE)
    }

    /** Its advertisement in the current state. */
    fun advertisement(cmd: Int = 0): ScanResult {
        val data = byteArrayOf(0x02, 0x15) + currentMarker().toByteArray() + phoneId + cmd.toByte() + macReversed +
            bytesOf(gameMode, targetType, group, status, playTime, rgb, targetCount, 0x64)
        return scanResult(device, AdPayload().flags().manufacturer(COMPANY_ID, data).record(), rssi)
    }

    private fun answer(cmd: Int, newStatus: Int): ScanResult { status = newStatus; return advertisement(cmd) }

    companion object {
        const val COMPANY_ID = 0x554C
    }
}

/**
 * A target in its bootloader: GATT with device information (0x180A, revision string 0x2A28) and the
 * OTA service (control: 00 start, 03 end; data: the image in chunks). Each data write must fit the
 * agreed MTU (at most MTU - 3 bytes) and be a multiple of 4 bytes; at 03 the data must be one
 * [FirmwareImage] padded with 0xFF to a multiple of 4. A valid image's version becomes the target's
 * [SentryTarget.firmware] ("104" -> "1.0.4").
 */
class SentryOta(val target: SentryTarget) :
    GattStandIn(target.address, "ESHOOTER OTA", OTA_SERVICE, OTA_CONTROL, OTA_DATA, target.rssi) {
    private val revision = BluetoothGattCharacteristic(REVISION, BluetoothGattCharacteristic.PROPERTY_READ,
        BluetoothGattCharacteristic.PERMISSION_READ).apply { setValue(target.firmware) }
    private val dataChar = BluetoothGattCharacteristic(OTA_DATA, BluetoothGattCharacteristic.PROPERTY_WRITE,
        BluetoothGattCharacteristic.PERMISSION_WRITE)
    private val otaService = BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(writeChar); addCharacteristic(dataChar)
    }
    private val deviceInfo = BluetoothGattService(DEVICE_INFO, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(revision)
    }

    /** Control bytes written, and the data chunks since the last 00, oldest first. */
    val controls = mutableListOf<Int>()
    val chunks = mutableListOf<ByteArray>()
    /** Outcome of the last 03: true when the image was whole and valid. */
    var accepted: Boolean? = null
        private set

    override fun services() = listOf(deviceInfo, otaService)
    override fun onFrame(frame: ByteArray) {}

    override fun onWrite(uuid: UUID, bytes: ByteArray): Boolean {
        when (uuid) {
            OTA_CONTROL -> {
                controls += bytes.u(0)
                if (bytes.u(0) == 0) { chunks.clear(); accepted = null }
                if (bytes.u(0) == 3) finish()
            }
            OTA_DATA -> {
                if (controls.lastOrNull() != 0 || bytes.size > mtu - 3 || bytes.size % 4 != 0) return false
                chunks += bytes
            }
        }
        return true
    }

    private fun finish() {
        val data = chunks.fold(ByteArray(0)) { a, b -> a + b }
        val n = if (FirmwareImage.starts(data)) FirmwareImage.length(data) else -1
        val version = FirmwareImage.version(data)
        accepted = version != null && data.size == (n + 3) / 4 * 4 && (n until data.size).all { data.u(it) == 0xFF }
        if (accepted == true) {
            target.firmware = version.toString().toCharArray().joinToString(".")
            revision.setValue(target.firmware)
        }
    }

    companion object {
        val DEVICE_INFO: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
        val REVISION: UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb")
        val OTA_SERVICE: UUID = UUID.fromString("1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0")
        val OTA_CONTROL: UUID = UUID.fromString("f7bf3564-fb6d-4e53-88a4-5e37e0326063")
        val OTA_DATA: UUID = UUID.fromString("984227f3-34fc-4045-a5d0-2c581f81a153")
    }
}

/**
 * A set of targets. While registered in [BleWorld], it reads what the phone advertises (the stock
 * ShadowBluetoothLeAdvertiser keeps the AdvertiseData of the 3-argument startAdvertising) on every
 * idle of the main looper, and answers each new advertisement once through the air.
 */
class SentryTargets(vararg val targets: SentryTarget) {
    /** Every payload heard (header + phone id + command), oldest first. */
    val heard = mutableListOf<ByteArray>()
    private var lastData: AdvertiseData? = null

    operator fun get(i: Int) = targets[i]

    fun advertisements(): List<ScanResult> = targets.map { it.advertisement() }

    /** Looks at the phone's current advertisement; answers it if it is new. */
    fun listen() {
        val adv = BleWorld.adapter.bluetoothLeAdvertiser ?: return
        val data = shadowOf(adv).lastAdvertisingData ?: return
        if (data === lastData) return
        lastData = data
        hear(data.serviceData[SERVICE] ?: return)
    }

    /** Handles one payload the phone advertised. */
    fun hear(payload: ByteArray) {
        if (payload.size < 8) return
        heard += payload
        val header = String(payload, 0, 4, Charsets.ISO_8859_1)
        val id = payload.copyOfRange(4, 7)
        val cmd = payload.copyOfRange(7, payload.size)
        targets.mapNotNull { it.onCommand(header, id, cmd) }.forEach(BleWorld::broadcast)
    }

    /** Target [targetIndex] is hit (a hostage reports CC, others EE). */
    fun hit(targetIndex: Int): Boolean = targets[targetIndex].hit()?.also(BleWorld::broadcast) != null

    /** Every target advertises its current state once (e.g. for the target list). */
    fun announce() = advertisements().forEach(BleWorld::broadcast)

    companion object {
        val SERVICE: ParcelUuid = ParcelUuid.fromString("1502554c-0000-1000-8000-00805f9b34fb")
    }
}
