/*
 * Unpacks the first settings packet: bytes 1 to 5 become safe, semi and auto mode, burst and
 * trigger sensitivity, and byte 0 is skipped.
 */
package com.brivadex.fire.data.ble.bean

class Setting1Response (val data: ByteArray){

    var safeMode:Int = 0
    var semiMode:Int = 0
    var autoMode:Int = 0
    var burst:Int = 0
    var triggerSensitivity:Int = 0

    init {
        // Byte.toInt() keeps the sign, so a byte of 0xFF gives -1, not 255.
        safeMode=data[1].toInt()
        semiMode=data[2].toInt()
        autoMode=data[3].toInt()
        burst=data[4].toInt()
        triggerSensitivity=data[5].toInt()
    }

    override fun toString(): String {
        return "safeMode:$safeMode,semiMode:$semiMode,autoMode:$autoMode,burst:$burst,triggerSensitivity:$triggerSensitivity"
    }

}
