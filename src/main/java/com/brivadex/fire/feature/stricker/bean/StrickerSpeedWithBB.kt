/*
 * Decodes a nineteen-byte frame that extends the speed frame with BB counts. Bytes 0–13 go to
 * StrickerSpeed, which reads only through byte 11. Bytes 12–14 become currentBB and bytes 15–17
 * become totalBB, both as three-byte values. The two counts are then combined into a
 * BeanBBCounter.
 */
package com.brivadex.fire.feature.stricker.bean

import com.brivadex.fire.shared.util.HexUtil
import com.brivadex.fire.shared.util.Logger
import kotlin.random.Random

class StrickerSpeedWithBB(
    val data: ByteArray = ByteArray(19)
) {
    /**
     * This default instance is always replaced in init by one parsed from data.
     */
    var strickerSpeed = StrickerSpeed()

    var currentBB: Int
    var totalBB: Int
    var beanBBCounter: BeanBBCounter

    init {
        strickerSpeed = StrickerSpeed(data.copyOfRange(0, 14))
        // Bytes 12–13 are also in the copy given to StrickerSpeed, but that class ignores bytes
        // past 11.
        currentBB = HexUtil.bytesToInt3(data.copyOfRange(12, 15))
        // Byte 18 is not read.
        totalBB = HexUtil.bytesToInt3(data.copyOfRange(15, 18))
        beanBBCounter = BeanBBCounter(currentBB, totalBB)
        Logger.d("strickerSpeed:$strickerSpeed,beanBBCounter:$beanBBCounter")
    }


    /**
     * Returns a new instance rather than changing this one. Bytes 6–17 are random, and the
     * trailing 0x33 lands at byte 18, which is not decoded.
     */
    fun randomData(): StrickerSpeedWithBB {
        return StrickerSpeedWithBB(
            byteArrayOf(
                0xcc.toByte(),
                0x14,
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
                Random.nextInt(0x00, 0x64).toByte(),
                Random.nextInt(0x00, 0xff).toByte(),
                Random.nextInt(0x00, 0xff).toByte(),
                Random.nextInt(0x00, 0x64).toByte(),
                Random.nextInt(0x00, 0xff).toByte(),
                Random.nextInt(0x00, 0xff).toByte(),
                0x33,
            )
        )
    }
}
