/*
 * Parses a counter frame: the current count comes from bytes 6 to 8 and the total from bytes 9 to
 * 11, each decoded by HexUtil.bytesToInt3 and wrapped in BeanBBCounter.
 */
package com.brivadex.fire.feature.stricker.bean

import com.brivadex.fire.shared.util.HexUtil
import com.brivadex.fire.shared.util.Logger
import kotlin.random.Random

class StrickerBBCounter(val data: ByteArray = ByteArray(12)) {
    var currentBB = HexUtil.bytesToInt3(data.copyOfRange(6, 9))
    var totalBB = HexUtil.bytesToInt3(data.copyOfRange(9, 12))

    var beanBBCounter = BeanBBCounter(currentBB, totalBB)

    init {
        Logger.d("beanBBCounter:${beanBBCounter}")
    }

    /**
     * Builds a new 13-byte frame with fixed bytes around six random counter bytes. Only indexes 6
     * to 11 are read back.
     */
    fun randomData(): StrickerBBCounter {
        val temp1 = Random.nextInt(0, 100).toByte()
        val temp2 = Random.nextInt(0, 255).toByte()
        val temp3 = Random.nextInt(0, 255).toByte()
        val temp4 = Random.nextInt(0, 100).toByte()
        val temp5 = Random.nextInt(0, 255).toByte()
        val temp6 = Random.nextInt(0, 255).toByte()
        return StrickerBBCounter(
            byteArrayOf(
                0xCC.toByte(), 0xE, 0x24, 0x45, 0x3, 0x32, temp1, temp2, temp3, temp4, temp5, temp6, 0x33
            )
        )
    }
}
