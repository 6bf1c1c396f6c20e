/*
 * Decodes a response payload into Int fields copied once, at construction, from bytes 2 to 9, and
 * prints them as text.
 */
package com.brivadex.fire.data.ble.bean

/**
 * data needs at least 10 bytes, or construction throws; the signed toInt turns 0xFF into -1.
 */
class TriggerResponse(val data: ByteArray) {


    // Each field is read from a fixed offset of the response payload
    var trigger1 = data[2].toInt()
    var trigger2 = data[3].toInt()
    var trigger3 = data[4].toInt()
    var trigger4 = data[5].toInt()
    var trigger5 = data[6].toInt()
    var mode = data[7].toInt()
    var gearType = data[8].toInt()

    var roundLimitStatus = data[9].toInt()




    override fun toString(): String {
        return "trigger1:$trigger1,trigger2:$trigger2,trigger3:$trigger3,trigger4:$trigger4," +
                "trigger5:$trigger5,\n" +
                "mode:$mode,gearType:$gearType,roundLimitStatus:$roundLimitStatus"
    }

}
