/*
 * Reads slowest, average and fastest rates from byte pairs 2-3, 4-5 and 6-7. It joins their
 * HexUtil hex strings and parses the result in base 16.
 */
package com.brivadex.fire.data.ble.bean

import com.brivadex.fire.shared.util.HexUtil

class FireRateResponse(val data: ByteArray) {
    var slowestRate = 0
    var averageRate = 0
    var fastestRate = 0
    init {
        // With 7 or fewer bytes nothing is parsed, and all rates stay 0.
        if (data.size > 7){
            val hex = HexUtil.bytesToHexStrings(data)
            slowestRate = hex[2].plus(hex[3]).toInt(16)
            averageRate = hex[4].plus(hex[5]).toInt(16)
            fastestRate = hex[6].plus(hex[7]).toInt(16)
        }
    }

    override fun toString(): String {
        return "slowestRate:$slowestRate,averageRate:$averageRate,fastestRate:$fastestRate"
    }
}
