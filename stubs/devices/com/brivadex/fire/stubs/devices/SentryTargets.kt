// Test-only stand-in for real Sentry targets (Sentry 1 laser / Sentry 2 BB); not the devices.
// The phone talks to them only by advertising service data under 1502554c-0000-1000-8000-00805f9b34fb:
//   header(4: "roul"/"toul"/"toum"/"toun"/"soul"/"soum"/"soun") + phoneId(3) + command
//   C1 mac[6 reversed] gameMode targetType group FF playTime rgb targetCount 64   set-up
//   C2 start, CD stop, D0|D2 mac[6 reversed] 00x8 sleep toggle, 4F mac[6 reversed] FF.. OTA request
// Targets answer in their own advertisement, manufacturer data (company 0x554C):
//   02 15 marker(4) phoneId(3) cmd mac[6 reversed] gameMode targetType group status gameTime rgb targetCount 64
// Status: F0 ready, DD stood up, EE hit, BB hostage up, CC hostage hit.
package com.brivadex.fire.stubs.devices

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import org.robolectric.Shadows.shadowOf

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
            0x4F -> if (forMe) { heard += code; otaRequested = true }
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
