// Test-only stand-in for the real Kestrel gearbox controller (ACES01/02/04/06..., DE01); not the device.
// Service cad0, write cad2, notify cad3. Frames both ways: [cmd, args..., low 8 bits of the byte sum].
// Every reply is computed from the fields below, and writes change them.
package com.brivadex.fire.stubs.devices

import android.os.SystemClock
import java.util.UUID

class KestrelGun(
    address: String,
    name: String = "ACES02-01",
    /** Six digits, as the app types it (sent as three hex-decoded bytes). */
    var password: String = "123456",
    rssi: Int = -55,
) : GattStandIn(address, name, SERVICE, WRITE, NOTIFY, rssi) {

    // identity
    var firmware = intArrayOf(1, 2, 3)
    var authenticated = false
        private set

    // battery: percent, minutes left, texture (0 LiPo, 1 LiFe), cells
    var batteryPercent = 72
    var batteryMinutes = 90
    var batteryTexture = 0
    var batteryCells = 3

    // dashboard
    var bbTotal = 0
    var bbCount = 0
    var magazineCurrent = 0
    var magazineTotal = 0
    /** ms between shots: slowest, average, fastest (computed by [shoot]). */
    var fireRate = intArrayOf(0, 0, 0)
    var triggerTime = intArrayOf(20, 25, 30)
    var temperature = intArrayOf(20, 35, 50)
    var current = intArrayOf(1000, 1500, 2000)

    // settings block 1
    var safeMode = 1
    var semiMode = 2
    var autoMode = 3
    var burst = 3
    var triggerSensitivity = 3
    // settings block 2
    var preCockMode = 0
    var preCockBoost = 1
    var rof = 100
    var sniperDelay = 10
    var roundLimit = 0
    var gearRatio = 1
    // settings block 3
    var lowBatteryWarning = 1
    /** 0 = sleep on, 1 = off (as the app sends it). */
    var sleepMode = 0

    var aug = intArrayOf(50, 70, 1, 3, 50, 70, 1, 3)
    var gelBallTime = 10
    var quickSettingIndex = 0
    /** 1 = on, 2 = off. */
    var activeBraking = 1

    // sensor
    var testMode = false
        private set
    var triggers = intArrayOf(0, 0, 0, 0, 0)
    /** Selector: 1 SAFE, 2 SEMI, 3 AUTO (4..6 errors). */
    var selector = 1
    /** 1 = BREAK, else TOOTH. */
    var gear = 1
    var magazineStatus = 0
    /** Red calibration: 5 triggers + mode1 + mode2, 16-bit each. */
    var calibration = intArrayOf(300, 310, 320, 330, 340, 1000, 2000)
    /** V3 SE stepwise calibration: per step 1..4 the safe/semi/auto readings. */
    val calibrationSe = Array(5) { intArrayOf(100 * it, 100 * it + 10, 100 * it + 20) }

    /** Commands (byte 0) received with a valid checksum, oldest first; bad frames go to [rejected]. */
    val commands = mutableListOf<Int>()
    val rejected = mutableListOf<ByteArray>()
    val lastCommand: Int? get() = commands.lastOrNull()

    private var lastShotAt = 0L

    override fun onFrame(frame: ByteArray) {
        if (frame.size < 2 || sum(frame, frame.size - 1) != frame.u(frame.size - 1)) { rejected += frame; return }
        val cmd = frame.u(0)
        val a = IntArray(frame.size - 2) { frame.u(it + 1) }
        commands += cmd
        when (cmd) {
            0x70 -> reply(0x71, *firmware)
            0xA8 -> reply(0xD8, batteryPercent, batteryMinutes shr 8, batteryMinutes and 0xFF, batteryTexture, batteryCells)
            0xA9 -> reply(0xD9, batteryCells)
            0x90 -> reply(0xC0, 1, *be(bbTotal, 4), *be(bbCount, 4), *be(magazineCurrent, 2), *be(magazineTotal, 2))
            0x91 -> reply(0xC1, 1, *fireRate.flatMap { be(it, 2).toList() }.toIntArray())
            0x92 -> reply(0xC2, 1, *triggerTime.flatMap { be(it, 2).toList() }.toIntArray())
            0x93 -> reply(0xC3, 1, *temperature.flatMap { be(it, 2).toList() }.toIntArray())
            0x94 -> reply(0xC4, 1, *current.flatMap { be(it, 2).toList() }.toIntArray())
            0xEA -> reply(0xEB, safeMode, semiMode, autoMode, burst, triggerSensitivity)
            0xEC -> reply(0xED, preCockMode, preCockBoost, rof, sniperDelay, roundLimit, gearRatio)
            0x86 -> reply(0x87, batteryTexture, batteryCells, lowBatteryWarning, sleepMode)
            0xA0 -> if (a.size >= 3) { safeMode = a[0]; semiMode = a[1]; autoMode = a[2]; reply(0xD0, safeMode, semiMode, autoMode) }
            0xA1 -> arg(a) { preCockMode = it; reply(0xD1, it) }
            0xA2 -> arg(a) { preCockBoost = it; reply(0xD2, it) }
            0xA4 -> arg(a) { burst = it.coerceIn(3, 10); reply(0xD4, burst) }
            0xA6 -> arg(a) { rof = it; reply(0xD6, it) }
            0xA7 -> arg(a) { sniperDelay = it; reply(0xD7, it) }
            0xAB -> arg(a) { roundLimit = it; magazineTotal = magazineSize(it); magazineCurrent = magazineTotal; reply(0xDB, it) }
            0xE8 -> if (a.size >= 2) { triggerSensitivity = a[1]; reply(0xE9, a[1]) }
            0x80 -> arg(a) { lowBatteryWarning = it; reply(0x81, it) }
            0x40 -> arg(a) { sleepMode = it; reply(0x41, it) }
            0x82 -> arg(a) { gearRatio = it; reply(0x83, it) }
            0x84 -> arg(a) { batteryTexture = it; reply(0x85, it) }
            0x76 -> if (a.size >= 8) { aug = a.copyOf(8); reply(0x77, *aug) }
            0x78 -> reply(0x79, *aug)
            0xB0 -> if (a.size >= 2) { gelBallTime = a[1]; reply(0xB0, gelBallTime) }
            0xB1 -> reply(0xB1, gelBallTime)
            0xB2 -> reply(0xB2, quickSettingIndex)
            0xB3 -> if (a.size >= 2) { quickSettingIndex = a[1]; reply(0xB3, quickSettingIndex) }
            0xB8 -> arg(a) { activeBraking = it; reply(0xB8, it) }
            0xB9 -> reply(0xB9, activeBraking)
            0x88 -> { factoryReset(); reply(0x89, 1) }
            0x8B -> { authenticated = a.size >= 4 && digits(a, 1) == password; reply(0x8C, if (authenticated) 1 else 0) }
            0x8D -> {
                val ok = a.size >= 7 && digits(a, 1) == password
                if (ok) password = digits(a, 4)
                reply(0x8E, if (ok) 1 else 0)
            }
            0xE0 -> { testMode = true; reply(0xE1, 1); sendTestResult() }
            0xE2 -> { testMode = false; reply(0xE3, 1) }
            0x73 -> { reply(0x74, 1); reply(0x75, *calibration.flatMap { be(it, 2).toList() }.toIntArray()) }
            0xB4 -> arg(a) { i -> val v = calibrationSe[i.coerceIn(0, 4)]; reply(0xB4, i, *be(v[0], 2), *be(v[1], 2), *be(v[2], 2)) }
            0xDD -> { shoot(); reply(0xDE, 1) }
        }
    }

    /** A new firmware image: its version code (major*10000 + minor*100 + patch) becomes [firmware]. */
    override fun onFirmware(version: Int) { firmware = intArrayOf(version / 10000, version / 100 % 100, version % 100) }

    /** A shot: counters, magazine and rate of fire follow. */
    fun shoot(count: Int = 1) = repeat(count) {
        bbTotal++; bbCount++
        if (magazineCurrent > 0) magazineCurrent--
        val now = SystemClock.uptimeMillis()
        if (lastShotAt != 0L) {
            val gap = (now - lastShotAt).toInt().coerceIn(1, 0xFFFF)
            fireRate = if (fireRate[1] == 0) intArrayOf(gap, gap, gap)
            else intArrayOf(maxOf(fireRate[0], gap), (fireRate[1] + gap) / 2, minOf(fireRate[2], gap))
        }
        lastShotAt = now
    }

    /** Unsolicited E4 frame while test mode is on, from [triggers], [selector], [gear], [magazineStatus]. */
    fun sendTestResult() { if (testMode) reply(0xE4, 1, *triggers, selector, gear, magazineStatus) }

    /** Unsolicited E7: the selector was turned (position 1..3, with a sub-value). */
    fun turnSelector(position: Int, sub: Int = 0) { selector = position; reply(0xE7, 1, position, sub) }

    fun lowBatteryShutdown() = reply(0x8A, 1)
    fun gearMisuse() = reply(0x72, 1)

    fun factoryReset() {
        password = FACTORY_PASSWORD; authenticated = false
        safeMode = 1; semiMode = 2; autoMode = 3; burst = 3; triggerSensitivity = 3
        preCockMode = 0; preCockBoost = 1; rof = 100; sniperDelay = 10; roundLimit = 0; gearRatio = 1
        lowBatteryWarning = 1; sleepMode = 0; quickSettingIndex = 0; activeBraking = 1
        bbCount = 0
    }

    /** Sends `[code, data..., checksum]` as a notification. */
    fun reply(code: Int, vararg data: Int) {
        val body = intArrayOf(code, *data)
        notifyApp(ByteArray(body.size + 1) { if (it < body.size) body[it].toByte() else body.sum().toByte() })
    }

    private inline fun arg(a: IntArray, block: (Int) -> Unit) { if (a.isNotEmpty()) block(a[0]) }
    private fun digits(a: IntArray, from: Int) = (from until from + 3).joinToString("") { "%02x".format(a[it]) }
    private fun sum(f: ByteArray, n: Int) = (0 until n).sumOf { f.u(it) } and 0xFF
    private fun be(v: Int, n: Int) = IntArray(n) { (v shr (8 * (n - 1 - it))) and 0xFF }
    private fun magazineSize(v: Int) = if (v in 1..8) 30 + (v - 1) * 10 else 0

    companion object {
        val SERVICE: UUID = UUID.fromString("0000cad0-0000-1000-8000-00805f9b34fb")
        val WRITE: UUID = UUID.fromString("0000cad2-0000-1000-8000-00805f9b34fb")
        val NOTIFY: UUID = UUID.fromString("0000cad3-0000-1000-8000-00805f9b34fb")
        const val FACTORY_PASSWORD = "888888"
    }
}
