/*
 * Decodes two four-byte counters and two two-byte magazine values from a frame through HexUtil. A
 * field stays 0 when its size check fails.
 */
package com.brivadex.fire.data.ble.bean

import com.brivadex.fire.shared.util.HexUtil

class BBResponse(val data: ByteArray) {
    var count: Int = 0
    var total: Int = 0
    var magazineCurrent: Int = 0
    var magazineTotal: Int = 0
    init {
        // The size has to be over 10 before bytes 2 to 9 are read. Total comes from bytes 2-5 and
        // count from bytes 6-9.
        if(data.size > 10){
            count = HexUtil.bytesToInt(data.copyOfRange(6, 10))
            total = HexUtil.bytesToInt(data.copyOfRange(2, 6))
        }
        if (data.size > 14){
            magazineCurrent = HexUtil.bytesToInt2(data.copyOfRange(10, 12))
            magazineTotal = HexUtil.bytesToInt2(data.copyOfRange(12, 14))
        }
    }
}
