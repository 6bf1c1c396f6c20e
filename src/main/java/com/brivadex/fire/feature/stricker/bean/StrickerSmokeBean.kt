/*
 * Decodes a ten-byte status frame: byte 6 is opened, 7 level, 8 lowOil and 9 burnMode. Each flag
 * is true only when its byte equals 1.
 */
package com.brivadex.fire.feature.stricker.bean

import com.brivadex.fire.shared.util.HexUtil

class StrickerSmokeBean(data: ByteArray = ByteArray(10)) {
    var data: ByteArray = data
    var level: Int = 100
    var burnMode = true
    var opened: Boolean
    var lowOil: Boolean

    init {
        opened = HexUtil.byteToInt(data[6]) == 1
        level = HexUtil.byteToInt(this.data[7])
        lowOil = HexUtil.byteToInt(this.data[8]) == 1
        burnMode = HexUtil.byteToInt(this.data[9]) == 1
    }
}
