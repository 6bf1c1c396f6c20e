/*
 * Checks the protocol and arithmetic rules on hand-built byte arrays. bytes() turns ints into a
 * frame, reply() builds a reply with its length and checksum, and shot() builds a velocity frame.
 * These arrays go through CodeHelper, decodeStrickerFrame and the bean classes. The tests share no
 * state of their own.
 */
package com.brivadex.fire.feature.stricker

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.feature.stricker.bean.BBParam
import com.brivadex.fire.feature.stricker.bean.FlameMode
import com.brivadex.fire.feature.stricker.bean.FlameModeValueMap
import com.brivadex.fire.feature.stricker.bean.StrickerDataBean
import com.brivadex.fire.feature.stricker.bean.StrickerGroup
import com.brivadex.fire.feature.stricker.bean.StrickerItem
import com.brivadex.fire.feature.stricker.bean.StrickerRainbowBean
import com.brivadex.fire.feature.stricker.bean.StrickerSpeed
import com.brivadex.fire.feature.stricker.bean.StrickerSpeedWithBB
import com.brivadex.fire.feature.stricker.bean.ValueFlameModeMap
import com.brivadex.fire.feature.stricker.bean.getEnergyWarningStringJCM
import com.brivadex.fire.feature.stricker.bean.totalRainbowColorMap
import com.brivadex.fire.feature.stricker.bean.totalRainbowCommandTMap
import com.brivadex.fire.feature.stricker.model.decodeStrickerFrame
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The rules the tracer jobs rest on: frames and checksum, conversions, energy, session totals, colour/brightness codes. */
@RunWith(AndroidJUnit4::class)
class StrickerRulesTest {
    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }
    private fun reply(code: Int, vararg data: Int): ByteArray {
        // The length byte counts the data plus 8 framing bytes: six of header, the checksum and
        // the trailer. One data byte therefore gives 9.
        val body = intArrayOf(0xCC, data.size + 8, 0x24, 0x45, 0x03, code, *data)
        // The checksum is the low byte of the sum of the header and data bytes.
        return bytes(*body, body.sum() and 0xFF, 0x33)
    }
    /**
     * A shot frame has no checksum: it holds a count, a gap in ms and a velocity in hundredths of
     * m/s, each two bytes with the high byte first.
     */
    private fun shot(count: Int, gapMs: Int, centiMps: Int) = bytes(
        0xCC, 0x0E, 0x24, 0x45, 0x03, 0x32, count shr 8, count and 0xFF, gapMs shr 8, gapMs and 0xFF,
        centiMps shr 8, centiMps and 0xFF, 0x33,
    )

    @Test
    fun commandFramesCarryLengthHeaderCodeChecksumAndTrailer() {
        val h = CodeHelper.get()
        // CC len 01 45 03 code args cs 33, cs = low byte of the sum of all bytes before it (len as the head gives it)
        assertArrayEquals(bytes(0xCC, 0x0E, 0x01, 0x45, 0x03, 0x05, 70, 0x6E, 0x33), h.setLightBrightness(70))
        for (frame in listOf(h.getStrickerVersion(), h.getStrickerData(), h.getStrickerBattery(), h.strickerReset(),
            h.setStrickerMode(4), h.setDragLight(5), h.setLightModeAndColor(0x0A, 255, 128, 0), h.setSpeedModeOnly(true),
            h.setRainbowColor(intArrayOf(0, 1, 2, 3, 4, 5, 6), 2), h.getRainbowColor(), h.calibrationStricker())) {
            // and 0xFF makes bytes above 127 compare as unsigned values.
            val u = frame.map { it.toInt() and 0xFF }
            assertEquals(listOf(0xCC, 0x01, 0x45, 0x03), listOf(u[0], u[2], u[3], u[4]))
            assertEquals(0x33, u.last())
            // dropLast(2) removes the checksum and trailer, leaving the bytes that were summed.
            assertEquals(u.dropLast(2).sum() and 0xFF, u[u.size - 2])
        }
        // Byte 5 of each frame is its command code.
        assertEquals(listOf(0x12, 0x06, 0x33, 0x11, 0x03, 0x08, 0x04, 0x0A, 0x09, 0x0B, 0x07),
            listOf(h.getStrickerVersion(), h.getStrickerData(), h.getStrickerBattery(), h.strickerReset(), h.setStrickerMode(4),
                h.setDragLight(5), h.setLightModeAndColor(0, 0, 0, 0), h.setSpeedModeOnly(true), h.setRainbowColor(IntArray(7), 2),
                h.getRainbowColor(), h.calibrationStricker()).map { it[5].toInt() and 0xFF })
        // speed-only on is sent as 0 (light off)
        assertEquals(0, h.setSpeedModeOnly(true)[6].toInt())
    }

    @Test
    fun replyFramesDecodeToTheirBeans() {
        // 10000 hundredths is 100 m/s before the correction, and a 100 ms gap gives 1000 / 100 =
        // 10 shots per second.
        val s = decodeStrickerFrame(shot(1, 100, 10000)) as StrickerSpeed
        assertEquals(92f, s.muzzleVelocity, 0.001f) // x0.92 correction
        assertEquals(10f, s.rof, 0.001f)
        assertEquals(0f, (decodeStrickerFrame(shot(1, 0xFFFF, 10000)) as StrickerSpeed).rof, 0f) // no previous shot
        assertEquals(0f, (decodeStrickerFrame(shot(2, 250, 10000)) as StrickerSpeed).rof, 0f)     // under 5/s counts as none
        // copyOf(12) drops the trailer so six counter bytes can be appended: 0,0,7 = 7 and 0,1,2 =
        // 256 + 2 = 258.
        val bb = decodeStrickerFrame(shot(3, 100, 10000).copyOf(12) + bytes(0, 0, 7, 0, 1, 2, 0x33)) as StrickerSpeedWithBB
        assertEquals(7 to 258, bb.beanBBCounter.currentBB to bb.beanBBCounter.totalBB)
        // A 0x06 reply decodes to a pair whose second half is the state bean, with its fields in
        // frame order.
        val d = (decodeStrickerFrame(reply(0x06, 4, 0x0A, 70, 255, 128, 0, 5)) as Pair<*, *>).second as StrickerDataBean
        assertEquals(listOf(4, 0x0A, 70, 255, 128, 0, 5), listOf(d.strickerType, d.lightMode, d.brightness, d.colorR, d.colorG, d.colorB, d.bbSpacer))
        // A 0x33 reply decodes to its code paired with the battery level.
        assertEquals(0x33 to 80, decodeStrickerFrame(reply(0x33, 80)))
    }

    @Test
    fun conversionsAndEnergyFromVelocityAndBBWeight() {
        val item = StrickerItem().apply { setData(StrickerSpeed(shot(1, 100, 10000)), BBParam(6f, 0.25f)) }
        assertEquals(92f, item.muzzleVelocity0, 0f)
        assertEquals(301.83f, item.muzzleVelocity1, 0.001f) // ft/s
        // 10 RPS x 60 = 600 RPM.
        assertEquals(10f to 600f, item.rateOfFire0 to item.rateOfFire1) // RPS, RPM
        // 0.00025 kg x 92² / 2 ≈ 1.058 J, which is shown as 1.06.
        assertEquals(1.06f, item.kineticEnergy0, 0.001f) // E = m v^2 / 2
        // The area is π x 0.3² ≈ 0.283 cm², and 1.058 / 0.283 ≈ 3.74.
        assertEquals(3.74f, item.kineticEnergy1, 0.001f) // J over the 6 mm cross-section
        item.updateBBParamForEnergy(BBParam(6f, 0.20f))
        // 0.0002 x 92² / 2 ≈ 0.846.
        assertEquals(0.85f, item.kineticEnergy0, 0.001f)
        // 1.44 J / 0.283 cm² ≈ 5.09.
        assertEquals("5.09", getEnergyWarningStringJCM(BBParam(6f, 0.25f), "1.44"))
    }

    @Test
    fun sessionAverageMaximumAndMinimum() {
        val group = StrickerGroup(0, BBParam())
        // The velocities 100, 50 and 75 become 92, 46 and 69. The gaps (none, 100, 50 ms) give
        // rates of 0, 10 and 20.
        for ((gap, v) in listOf(0xFFFF to 10000, 100 to 5000, 50 to 7500)) {
            group.updateData(StrickerItem().apply { setData(StrickerSpeed(shot(1, gap, v)), BBParam()) })
        }
        // The expected values list average, maximum and minimum in DataShowType's order.
        assertEquals(listOf("69.00", "92.00", "46.00"),
            DataShowType.values().map { group.muzzleVelocity.getMPerS(it) })
        // The average of 15 = (10 + 20) / 2 leaves out the first shot, which has no rate.
        assertEquals(listOf("15.00", "20.00", "10.00"), DataShowType.values().map { group.rateOfFire.getRPS(it) })
        // The average of 1.058, 0.265 and 0.595 is 0.64.
        assertEquals(listOf("0.64", "1.06", "0.26"), DataShowType.values().map { group.kineticEnergy.getJoule(it) })
        group.resetData()
        // After resetData the maximum reads 0.00.
        assertEquals("0.00", group.muzzleVelocity.getMPerS(DataShowType.MAX))
    }

    @Test
    fun colourAndBrightnessCodes() {
        // light modes: each mode's code reads back as the same mode
        FlameModeValueMap.forEach { (mode, code) -> assertEquals(mode, ValueFlameModeMap[code]) }
        // SingleColor is code 0x0A and Rainbow is code 0x08, the light mode 8 the jobs test waits
        // for.
        assertEquals(0x0A to 0x08, FlameModeValueMap[FlameMode.SingleColor] to FlameModeValueMap[FlameMode.Rainbow])
        // rainbow colour codes sent by the app read back as the same colours
        val codes = (0..7).map { totalRainbowCommandTMap[totalRainbowColorMap[it]]!! }
        assertEquals((0..7).toList(), codes)
        val bean = StrickerRainbowBean(reply(0x0D, 6, 5, 4, 3, 2, 1, 0, 7, 3))
        // The seven static bytes 6..0 come back as colours 6 down to 0, in that order.
        assertEquals((0..6).map { totalRainbowColorMap[6 - it] }, (0..6).map { bean.staticColorMap[it] })
        // The eighth data byte, 7, is the dynamic colour, and the last data byte, 3, is the time.
        assertEquals(totalRainbowColorMap[7] to 3, bean.dynamicColorMap[7] to bean.time)
        // brightness: device percent 0..100
        assertTrue(CodeHelper.get().setLightBrightness(100)[6].toInt() == 100)
    }
}
