/*
 * Decodes a ten-byte frame once at construction: bytes 6–8 become time, byte 9 becomes count.
 */
package com.brivadex.fire.feature.stricker.bean

import com.brivadex.fire.shared.util.HexUtil

class StrickerOilBean(
    data: ByteArray = ByteArray(10)
) {
    var data:ByteArray = data

    var time: Int = HexUtil.bytesToInt3(data.copyOfRange(6, 9))
    var count: Int = HexUtil.byteToInt(data[9])
}
