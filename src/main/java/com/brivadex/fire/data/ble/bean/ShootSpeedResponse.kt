/*
 * Parses a shot timing reply into slowest, average and fastest times, each a two-byte field joined
 * from hex text starting at index 2.
 */
package com.brivadex.fire.data.ble.bean

import com.brivadex.fire.shared.util.HexUtil

class ShootSpeedResponse(val data: ByteArray) {

    var slowestTime:Int = 0
    var averageTime:Int = 0
    var fastestTime:Int = 0

    init {
        // Packets shorter than eight bytes leave all three times at 0.
        if (data.size > 7){
            val split = HexUtil.bytesToHexStrings(data)
            slowestTime = "${split[2]}${split[3]}".toInt(16)
            averageTime = "${split[4]}${split[5]}".toInt(16)
            fastestTime = "${split[6]}${split[7]}".toInt(16)
        }

    }
}
