/*
 * Unpacks the second settings packet, one byte per field at positions 1 to 6, mixing signed reads
 * with HexUtil conversions.
 */
package com.brivadex.fire.data.ble.bean

import com.brivadex.fire.shared.util.HexUtil

class Setting2Response (val data: ByteArray){

    var cookingMode:Int = 0
    var cookingBoost:Int = 0
    var rOF:Int = 0

    var sniperDelay:Int = 0
    var roundLimit:Int = 0
    var gearRatio:Int = 0

    init {
        val split= HexUtil.bytesToHexStrings(data)

        // cookingMode, rOF and gearRatio use signed toInt(), so bytes from 0x80 up turn negative.
        cookingMode=data[1].toInt()
        cookingBoost=HexUtil.byteToInt(data[2])
        rOF=data[3].toInt()

        // Only one hex entry is parsed here, so sniperDelay comes from byte 4 alone and is not a
        // two-byte field.
        sniperDelay= "${split[4]}".toInt(16)
        roundLimit=HexUtil.byteToInt(data[5])
        gearRatio=data[6].toInt()
    }

    override fun toString(): String {
        return "cookingMode:$cookingMode,cookingBoost:$cookingBoost,rOF:$rOF,sniperDelay:$sniperDelay,roundLimit:$roundLimit,gearRation:$gearRatio"
    }

}
