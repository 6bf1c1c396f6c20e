/*
 * Unpacks the third settings packet: three battery-related bytes are read every time, and
 * sleepMode is read only when a fifth byte is present.
 */
package com.brivadex.fire.data.ble.bean

class Setting3Response (val data: ByteArray){

    var betteryPro:Int = 0
    var betteryCell:Int = 0
    var lowBettery:Int = 0
    var sleepMode:Int = 0

    init {
        betteryPro=data[1].toInt()
        betteryCell=data[2].toInt()
        lowBettery=data[3].toInt()

        // A four-byte packet leaves sleepMode at its default of 0.
        if(data.size > 4) {
            sleepMode = data[4].toInt()
        }
    }

    override fun toString(): String {
        return "betteryPro:$betteryPro,betteryCell:$betteryCell,lowBettery:$lowBettery,sleepMode:$sleepMode"
    }

}
