/*
 * Reads three values, each from two adjacent bytes in the range 2-7. It joins the hex strings
 * HexUtil gives for the pair and parses them in base 16.
 */
package com.brivadex.fire.data.ble.bean

import com.brivadex.fire.shared.util.HexUtil

class ElectricityResponse(val data: ByteArray) {
    var oneElectricity: Int = 0
    var evenElectricity: Int = 0
    var highElectricity: Int = 0
    init {
        // The frame must have more than 7 bytes so that index 7 exists. Otherwise all three values
        // stay 0.
        if(data.size > 7){
            val hex = HexUtil.bytesToHexStrings(data)

            oneElectricity = hex[2].plus(hex[3]).toInt(16)
            evenElectricity = hex[4].plus(hex[5]).toInt(16)
            highElectricity = hex[6].plus(hex[7]).toInt(16)
        }
    }
}
