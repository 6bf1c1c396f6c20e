// Test-only stand-in for the real Stricker tracer unit ("Tracer unit 01") or its smoke variant
// ("Smoky 01"); not the device. Service ae3a, write ae3b, notify ae3c.
// App -> unit:  CC len 01 45 03 code args... cs 33   (cs = low 8 bits of the sum of every byte before it)
// Unit -> app:  CC len 24 45 03 code data... cs 33   (len = frame size); shots: CC 0E|14 24 45 03 32 ... 33.
// Every reply is computed from the fields below, and writes change them.
package com.brivadex.fire.stubs.devices

import android.os.SystemClock
import java.util.UUID

class StrickerUnit(
    address: String,
    name: String = "Tracer unit 01",
    rssi: Int = -58,
) : GattStandIn(address, name, SERVICE, WRITE, NOTIFY, rssi) {

    val smoke: Boolean get() = name.startsWith("Smoky")

    var version = 25
    var battery = 80

    /** Work mode: 1 Flame, 2 Tracer, 3 Tracer+Flame, 4 Drag light. */
    var workMode = 2
    /** Light mode: 0x00-0x07 presets, 0x08 rainbow, 0x09 dynamic rainbow, 0x0A custom colour. */
    var lightMode = 8
    var brightness = 70
    var color = intArrayOf(0xFF, 0, 0)
    var dragSpacing = 3
    var rainbow = intArrayOf(0, 1, 2, 3, 4, 5, 6)
    var rainbowTime = 2
    var dynamicRainbow = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7)
    var dynamicRainbowTime = 2
    /** Speed-only mode (the light is off); the app reads it back as "light status" 0. */
    var speedOnly = false

    // smoke unit
    var smokeOn = true
    var smokeLevel = 5
    var lowOil = false
    var burnMode = false
    var fanTime = 30
    var heatTime = 10
    var oilSeconds = 0
    var oilCount = 0

    // light-gate test (code 0x07): 1 = able, 0 = default, else disabled
    var light1 = 1
    var light2 = 1

    /** Shots since power-on / in total; [reportsBB] makes the shot frame carry them (19 bytes). */
    var shots = 0
    var bbCurrent = 0
    var bbTotal = 0
    var reportsBB = false

    /** Command codes (byte 5) of frames received with a valid checksum, oldest first. */
    val commands = mutableListOf<Int>()
    val rejected = mutableListOf<ByteArray>()
    val lastCommand: Int? get() = commands.lastOrNull()

    private var lastShotAt = 0L

    override fun onFrame(frame: ByteArray) {
        val n = frame.size
        if (n < 8 || frame.u(0) != 0xCC || frame.u(n - 1) != 0x33 || frame.u(2) != 0x01 ||
            (0 until n - 2).sumOf { frame.u(it) } and 0xFF != frame.u(n - 2)) { rejected += frame; return }
        val code = frame.u(5)
        val a = IntArray(n - 8) { frame.u(6 + it) }
        commands += code
        fun a0() = a.getOrElse(0) { 0 }
        when (code) {
            0x03 -> { workMode = a0(); ack(code) }
            0x04 -> if (a.size >= 4) { lightMode = a[0]; color = a.copyOfRange(1, 4); ack(code) }
            0x05 -> { brightness = a0().coerceIn(0, 100); ack(code) }
            0x06 -> reply(code, workMode, lightMode, brightness, *color, dragSpacing)
            0x07 -> reply(code, light1, light2)
            0x08 -> { dragSpacing = a0(); ack(code) }
            0x09 -> if (a.size >= 8) { rainbow = a.copyOf(7); rainbowTime = a[7]; ack(code) }
            0x0A -> { speedOnly = a0() == 0; ack(code) }
            0x0B -> reply(code, *rainbow, 0, rainbowTime)
            0x0C -> if (a.size >= 9) { dynamicRainbow = a.copyOf(8); dynamicRainbowTime = a[8]; ack(code) }
            0x0D -> reply(code, *dynamicRainbow, dynamicRainbowTime)
            0x10 -> reply(code, if (speedOnly) 0 else 1)
            0x11 -> { reset(); ack(code) }
            0x12 -> reply(code, version)
            0x33 -> reply(code, battery)
            0x49 -> reply(code, *be(bbCurrent, 3), *be(bbTotal, 3))
            0x40 -> { smokeOn = a0() != 0; ack(code) }
            0x41 -> { smokeLevel = a0(); ack(code) }
            0x42 -> reply(code, b(smokeOn), smokeLevel, b(lowOil), b(burnMode))
            0x44 -> { burnMode = a0() == 1; ack(code) }
            0x45 -> { fanTime = a0(); ack(code) }
            0x46 -> reply(code, fanTime)
            0x47 -> { heatTime = a0(); ack(code) }
            0x48 -> reply(code, heatTime)
            0x51 -> reply(code, *be(oilSeconds, 3), oilCount)
            0x52 -> { if (a0() == 2) { oilSeconds = 0; oilCount = 0; lowOil = false }; ack(code) }
        }
    }

    /**
     * A BB passes the light gates at [velocityMps] (as the unit measures it; the app shows it x0.92).
     * The gap to the previous shot is taken from the clock unless given (0xFFFF = none).
     */
    fun fire(velocityMps: Float, gapMs: Int? = null) {
        shots++; bbCurrent++; bbTotal++
        val now = SystemClock.uptimeMillis()
        val gap = gapMs ?: if (lastShotAt == 0L) 0xFFFF else (now - lastShotAt).toInt().coerceIn(1, 0xFFFE)
        lastShotAt = now
        val speed = Math.round(velocityMps * 100).coerceIn(0, 0xFFFF)
        val body = intArrayOf(0xCC, if (reportsBB) 0x14 else 0x0E, 0x24, 0x45, 0x03, 0x32, *be(shots, 2), *be(gap, 2), *be(speed, 2)) +
            (if (reportsBB) be(bbCurrent, 3) + be(bbTotal, 3) else intArrayOf()) + 0x33
        notifyApp(ByteArray(body.size) { body[it].toByte() })
    }

    /** A new firmware image: its version becomes [version]. */
    override fun onFirmware(version: Int) { this.version = version }

    /** Unsolicited low-oil warning (code 0x43). */
    fun warnLowOil() { lowOil = true; reply(0x43, 1) }

    fun reset() {
        workMode = 2; lightMode = 8; brightness = 70; color = intArrayOf(0xFF, 0, 0); dragSpacing = 3
        rainbow = intArrayOf(0, 1, 2, 3, 4, 5, 6); rainbowTime = 2
        dynamicRainbow = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7); dynamicRainbowTime = 2; speedOnly = false
    }

    private fun ack(code: Int) = reply(code, 1)

    /** Sends `CC len 24 45 03 code data... cs 33`. */
    fun reply(code: Int, vararg data: Int) {
        val body = intArrayOf(0xCC, data.size + 8, 0x24, 0x45, 0x03, code, *data)
        notifyApp(bytesOf(*body, body.sum() and 0xFF, 0x33))
    }

    private fun b(v: Boolean) = if (v) 1 else 0
    private fun be(v: Int, n: Int) = IntArray(n) { (v shr (8 * (n - 1 - it))) and 0xFF }

    companion object {
        val SERVICE: UUID = UUID.fromString("0000ae3a-0000-1000-8000-00805f9b34fb")
        val WRITE: UUID = UUID.fromString("0000ae3b-0000-1000-8000-00805f9b34fb")
        val NOTIFY: UUID = UUID.fromString("0000ae3c-0000-1000-8000-00805f9b34fb")
    }
}
