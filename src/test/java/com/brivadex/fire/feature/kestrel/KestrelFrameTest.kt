/*
 * Checks the byte layout of frames sent to the gun and of replies read from it, with no Bluetooth
 * involved. A frame is a command byte, its arguments and a final byte equal to the low eight bits
 * of the sum of the bytes before it. Reply fields spanning two or more bytes are read most
 * significant byte first, and every byte is read unsigned.
 */
package com.brivadex.fire.feature.kestrel

import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.data.ble.bean.BBResponse
import com.brivadex.fire.data.ble.bean.FireRateResponse
import com.brivadex.fire.data.ble.bean.FirmwareResponse
import com.brivadex.fire.data.ble.bean.RedCalibrationResponse
import com.brivadex.fire.data.ble.bean.TriggerResponse
import com.brivadex.fire.feature.kestrel.shared.bean.ResponseBatteryDetail
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The Kestrel wire rules: [cmd, args..., sum & 0xFF] frames and the reply layouts. */
class KestrelFrameTest {
    /**
     * Builds a ByteArray from Ints so values above 0x7F can be written plainly; toByte keeps the
     * low 8 bits.
     */
    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun framesEndWithTheLowByteOfTheirSum() {
        val code = CodeHelper.get()
        // 0x70 + 0x01 = 0x71.
        assertArrayEquals(bytes(0x70, 0x01, 0x71), code.firmwareVersion)
        // 0xA0 + 0x01 + 0x04 + 0x03 = 0xA8.
        assertArrayEquals(bytes(0xA0, 0x01, 0x04, 0x03, 0xA8), code.setShootMode(1, 4, 3))
        // Six-digit passwords go as three hex-decoded bytes; the sum 0x1F3 wraps to 0xF3.
        assertArrayEquals(bytes(0x8D, 0x01, 0x12, 0x34, 0x56, 0x65, 0x43, 0x21, 0xF3), code.updatePwd("123456", "654321"))
    }

    @Test
    fun repliesAreReadBigEndianAndUnsigned() {
        // Version bytes 1, 2 and 3 become 10203, two decimal digits each.
        assertEquals(10203, FirmwareResponse(bytes(0x71, 1, 2, 3)).versionCode)
        // 0x04 0xD2 read big-endian is 1234, and 0x00 0x38 is 56.
        val bb = BBResponse(bytes(0xC0, 1, 0, 0, 0x04, 0xD2, 0, 0, 0, 0x38, 0, 25, 0, 30, 0))
        assertEquals(listOf(1234, 56, 25, 30), listOf(bb.total, bb.count, bb.magazineCurrent, bb.magazineTotal))
        val rate = FireRateResponse(bytes(0xC1, 1, 0, 100, 0, 80, 0, 50, 0))
        assertEquals(listOf(100, 80, 50), listOf(rate.slowestRate, rate.averageRate, rate.fastestRate))
        // 0x48 is voltage 72; 0x005A is 90 minutes, split into 1 hour and 30 minutes.
        val battery = ResponseBatteryDetail(bytes(0xD8, 0x48, 0x00, 0x5A, 0x00, 0x03))
        assertEquals(listOf(72, 1, 30), listOf(battery.voltage, battery.hour, battery.minute))
        assertEquals(10.2, battery.getMin(), 1e-6)
        assertEquals(12.6, battery.getMax(), 1e-6)
        assertEquals(11.928, battery.getCurrent(), 1e-4)
        // 0xFF 0xFF stays 65535 because the bytes are read unsigned.
        val cal = RedCalibrationResponse(bytes(0x75, 0x01, 0x2C, 0, 0, 0, 0, 0, 0, 0, 0, 0x03, 0xE8, 0xFF, 0xFF))
        assertEquals(listOf(300, 1000, 65535), listOf(cal.trigger1, cal.mode1, cal.mode2))
        // The last byte, 0x11, is read as 17.
        val test = TriggerResponse(bytes(0xE4, 0, 1, 1, 0, 0, 0, 2, 1, 0x11))
        assertEquals(listOf(1, 1, 0, 2, 1, 17), listOf(test.trigger1, test.trigger2, test.trigger3, test.mode, test.gearType, test.roundLimitStatus))
    }
}
