/*
 * Parses a calibration reply that carries a one-byte index followed by three two-byte values for
 * safe, semi and auto, each joined from hex text the same way as the other calibration reply.
 */
package com.brivadex.fire.data.ble.bean

import com.brivadex.fire.shared.util.HexUtil

class RedCalibrationResponseV3SE(val data: ByteArray) {

    var index = 0
    var safe = 0
    var semi = 0
    var auto = 0

    init {
        val split = HexUtil.bytesToHexStrings(data)



        // The index is read from the raw byte at position 1 through HexUtil.byteToInt, not from
        // the hex list.
        index = HexUtil.byteToInt(data[1])

        safe = "${split[2]}${split[3]}".toInt(16)
        semi = "${split[4]}${split[5]}".toInt(16)
        auto = "${split[6]}${split[7]}".toInt(16)
    }


    override fun toString(): String {
        return "RedCalibrationResponseV3SE(data=${data.contentToString()}, index=$index, safe=$safe, semi=$semi, auto=$auto)"
    }
}
