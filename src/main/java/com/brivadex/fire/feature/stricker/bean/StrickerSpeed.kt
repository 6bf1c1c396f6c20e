/*
 * Decodes a twelve-byte frame into count (bytes 6–7), an interval (bytes 8–9) and muzzle velocity
 * (bytes 10–11), and then logs them. The rate of fire is derived from the interval.
 */
package com.brivadex.fire.feature.stricker.bean

import com.brivadex.fire.shared.util.HexUtil
import com.brivadex.fire.shared.util.Logger
import kotlin.random.Random

class StrickerSpeed(
    val data: ByteArray = ByteArray(12)
) {
    var count: Int = HexUtil.bytesToInt2(data.copyOfRange(6, 8))
    private var twoFireTimeCost = HexUtil.bytesToInt2(data.copyOfRange(8, 10))
    /**
     * For example, a raw value of 1000 gives 1000 / 100 * 0.92 = 9.2.
     */
    var muzzleVelocity: Float = (HexUtil.bytesToInt2(data.copyOfRange(10, 12)) / 100f)*0.92f// 修正弹速 (除以100和乘以0.92)
    var rof: Float// 射速

    init {
        // 0xFFFF yields a rate of 0. Otherwise an interval of 125 gives 1000 / 125 = 8.
        rof = if (twoFireTimeCost == 0xFFFF) 0F else 1000F / twoFireTimeCost
        // Rates below 5 are reported as 0, so any interval above 200 gives 0.
        if (rof < 5F) rof = 0F
        Logger.d("count:$count,twoFireCount: $twoFireTimeCost"+""+"$rof,muzzleVelocity:$muzzleVelocity")

    }

    /**
     * Builds a new instance rather than changing this one. Bytes 6–11 are random, and the trailing
     * 0x33 is byte 12, which is never decoded.
     */
    fun randomData(): StrickerSpeed {
        return StrickerSpeed(
            byteArrayOf(
                0xcc.toByte(),
                0x0e,
                0x24,
                0x45,
                0x03,
                0x32,
                Random.nextInt(0x64, 0xff).toByte(),
                Random.nextInt(0x64, 0xff).toByte(),
                Random.nextInt(0x00, 0x64).toByte(),
                Random.nextInt(0x64, 0xff).toByte(),
                Random.nextInt(0x00, 0x64).toByte(),
                Random.nextInt(0x64, 0xff).toByte(),
                0x33,
            )
        )
    }
}
