/*
 * Parses a calibration reply into five trigger values and two mode values, each a two-byte field
 * read after a leading byte that is not parsed.
 */
package com.brivadex.fire.data.ble.bean

import com.brivadex.fire.shared.util.HexUtil

/**
 * 校准返回参数
 */
class RedCalibrationResponse(val data: ByteArray) {

    var trigger1: Int = 0
    var trigger2: Int = 0
    var trigger3: Int = 0
    var trigger4: Int = 0
    var trigger5: Int = 0

    var mode1: Int = 0
    var mode2: Int = 0

    init {
        val split = HexUtil.bytesToHexStrings(data)
        // Each field joins the hex text of two adjacent entries, earlier one first, and parses the
        // result in base 16; with two-digit entries, bytes 0x01 and 0x2C give "012C", which is
        // 300.
        trigger1 = "${split[1]}${split[2]}".toInt(16)
        trigger2 = "${split[3]}${split[4]}".toInt(16)
        trigger3 = "${split[5]}${split[6]}".toInt(16)
        trigger4 = "${split[7]}${split[8]}".toInt(16)
        trigger5 = "${split[9]}${split[10]}".toInt(16)

        mode1 = "${split[11]}${split[12]}".toInt(16)
        mode2 = "${split[13]}${split[14]}".toInt(16)

    }

    override fun toString(): String {
        return "RedCalibrationResponse(data=${data.contentToString()}, trigger1=$trigger1, trigger2=$trigger2, trigger3=$trigger3, trigger4=$trigger4, trigger5=$trigger5, mode1=$mode1, mode2=$mode2)"
    }


}
