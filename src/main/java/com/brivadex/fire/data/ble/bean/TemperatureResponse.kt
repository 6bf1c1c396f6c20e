/*
 * Parses a temperature reply into low, average and high values, each joined from two hex entries
 * at indices 2–3, 4–5 and 6–7.
 */
package com.brivadex.fire.data.ble.bean

import com.brivadex.fire.shared.util.HexUtil

class TemperatureResponse(val data: ByteArray) {
    var lowTemperature:Int = 0
    var averageTemperature:Int = 0
    var highTemperature:Int = 0

    init {
        // Packets of fewer than eight bytes leave all three readings at 0, so a zero may come
        // either from a real reading or from a short packet.
        if (data.size > 7) {
            val split = HexUtil.bytesToHexStrings(data)
            lowTemperature = "${split[2]}${split[3]}".toInt(16)
            averageTemperature = "${split[4]}${split[5]}".toInt(16)
            highTemperature = "${split[6]}${split[7]}".toInt(16)
        }
    }

}
