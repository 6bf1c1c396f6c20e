/*
 * Decodes a battery status packet into a percentage, remaining time, chemistry flag and cell
 * count, then scales the companion's per-cell LiPo or LiFe limits by the cell count to get pack
 * voltages.
 */
package com.brivadex.fire.feature.kestrel.shared.bean

import com.brivadex.fire.shared.util.HexUtil

class ResponseBatteryDetail {
    companion object {
        // Per-cell voltages (min, nominal, max) for LiPo and LiFe packs
        var LIPOV: Array<Double> = arrayOf(3.4, 3.7, 4.2)
        var LIFEV: Array<Double> = arrayOf(2.9, 3.2, 3.6)
    }
    val data: ByteArray
    var voltage = 0
    var hour = 0
    var minute = 0
    var texture = 0
    var number = 0

    constructor(data: ByteArray) {
        this.data = data
        // Packets of six bytes or fewer leave every field at zero, so getMax, getMin and
        // getCurrent then all return 0.0.
        if (data.size > 5) {
            voltage = data[1].toInt() and 0xFF
            // Bytes 2..3 hold the remaining time in minutes
            hour = HexUtil.bytesToInt2(data.copyOfRange(2, 4)) / 60
            minute = HexUtil.bytesToInt2(data.copyOfRange(2, 4)) % 60
            texture = data[4].toInt()
            number = data[5].toInt()
        }
    }

    private fun getSingleBatteryMax():Double {
        // A texture of 0 picks the LiPo limits, and any other value picks the LiFe ones.
        return if (texture == 0) LIPOV[2] else LIFEV[2]
    }

    private fun getSingleBatteryMin():Double {
        return if (texture == 0) LIPOV[0] else LIFEV[0]
    }

    fun getMax():Double {
        return getSingleBatteryMax() * number
    }

    fun getMin():Double {
        return getSingleBatteryMin() * number
    }

    // Pack voltage interpolated from the reported percentage
    fun getCurrent():Double {
        // The voltage field is used as a percentage here; for example, LiPo with 3 cells at 50
        // gives 10.2 + (12.6 - 10.2) * 0.5 = 11.4.
        return getMin() + (((getMax() - getMin()) * (voltage / 100.0f)))
    }

    override fun toString(): String {
        return "voltage:$voltage,hour:$hour,minute:$minute,texture:$texture,number:$number"
    }
}
