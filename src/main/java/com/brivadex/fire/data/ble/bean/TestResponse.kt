/*
 * Decodes a self-test reply. Single bytes give the battery number, the mode select address, the
 * gear, motor, low-voltage and temperature states, and goinPCBA. Bytes 3 and 9 are bit fields that
 * are split into per-bit arrays. Indices 1 to 9 are read, so the packet needs at least ten bytes.
 */
package com.brivadex.fire.data.ble.bean

class TestResponse (val data: ByteArray){
    var batteryNumber:Int = 0

    var modeSelectAddress:Int = 0
    /**
     * Five entries, one for each of the low five bits of byte 3, each holding 0 or 1.
     */
    var checkTriggerState = IntArray(5)
    var checkGearState:Int = 0
    var checkMotorState:Int = 0
    var checkLowVoltage:Int = 0
    var checkTemperature:Int = 0

    var goinPCBA = 0

    var modeErrorState = IntArray(8)

    init {

        batteryNumber=data[1].toInt()
        modeSelectAddress=data[2].toInt()

        val checkTrigger= data[3].toInt()
        // Entry n is bit n of byte 3, least significant first, so 0x05 gives [1,0,1,0,0]; bits 5
        // to 7 are not kept.
        checkTriggerState[0]= (checkTrigger shr 0) and 0x01
        checkTriggerState[1]= (checkTrigger shr 1) and 0x01
        checkTriggerState[2]= (checkTrigger shr 2) and 0x01
        checkTriggerState[3]= (checkTrigger shr 3) and 0x01
        checkTriggerState[4]= (checkTrigger shr 4) and 0x01

        checkGearState=data[4].toInt()
        checkMotorState=data[5].toInt()
        checkLowVoltage=data[6].toInt()
        checkTemperature=data[7].toInt()

        goinPCBA = data[8].toInt()

        // toInt() sign-extends, but shifting by at most 7 and masking with 0x01 still yields the
        // right bit, so 0x80 sets only entry 7.
        val status= data[9].toInt()
        modeErrorState[0]= (status shr 0) and 0x01
        modeErrorState[1]= (status shr 1) and 0x01
        modeErrorState[2]= (status shr 2) and 0x01
        modeErrorState[3]= (status shr 3) and 0x01
        modeErrorState[4]= (status shr 4) and 0x01
        modeErrorState[5]= (status shr 5) and 0x01
        modeErrorState[6]= (status shr 6) and 0x01
        modeErrorState[7]= (status shr 7) and 0x01

    }

    override fun toString(): String {
        return "TestResponse(data=${data.contentToString()}, batteryNumber=$batteryNumber, modeSelectAddress=$modeSelectAddress, checkTriggerState=${checkTriggerState.contentToString()}, checkGearState=$checkGearState, checkMotorState=$checkMotorState, checkLowVoltage=$checkLowVoltage, checkTemperature=$checkTemperature, goinPCBA=$goinPCBA, modeErrorState=${modeErrorState.contentToString()})"
    }

}
