/*
 * Holds the full device settings in one serializable object. setSetting1, setSetting2 and
 * setSetting3 fill it from the three settings replies, and getSetting1, getSetting2 and
 * getSetting3 turn it back into reply objects. Each getter packs the current fields into a byte
 * array with the layout its reply parser expects, with a zero at index 0, and runs that array
 * through the parser. Values therefore pass through toByte and then through the parser's signed or
 * hex reads.
 */
package com.brivadex.fire.data.ble.bean

import java.io.Serializable

class SettingBean : Serializable {

    // Setting1
    var safeMode = 1
    var semiMode = 1
    var autoMode = 1
    var burst = 3
    var triggerSensitivity = 1

    // Setting2
    var cookingMode = 0
    var cookingBoost = 1
    var rOF = 0

    /**
     * vibeation is filled from Setting2Response.sniperDelay and written back into byte 4 of the
     * Setting2 layout.
     */
    var vibeation = 0
    var roundLimit = 0
    var gearRation = 1

    // Setting3
    var betteryPro = 0
    var betteryCell = 0
    var lowBettery = 0

    var sleepMode = 0

    fun setSetting1(setting: Setting1Response) {
        safeMode = setting.safeMode
        semiMode = setting.semiMode
        autoMode = setting.autoMode

        burst = setting.burst

        triggerSensitivity = setting.triggerSensitivity
    }


    fun setSetting2(setting: Setting2Response) {
        cookingMode = setting.cookingMode
        cookingBoost = setting.cookingBoost

        rOF = setting.rOF

        vibeation = setting.sniperDelay
        roundLimit = setting.roundLimit
        gearRation = setting.gearRatio
    }


    fun setSetting3(setting: Setting3Response) {
        betteryPro = setting.betteryPro
        betteryCell = setting.betteryCell
        lowBettery = setting.lowBettery

        sleepMode = setting.sleepMode
    }

    fun getSetting1(): Setting1Response {
        // Six bytes match Setting1Response, which reads indices 1 to 5.
        val bytes = ByteArray(6) // Setting1
        bytes[0] = 0 // type, 没啥用
        bytes[1] = safeMode.toByte()
        bytes[2] = semiMode.toByte()
        bytes[3] = autoMode.toByte()
        // toByte keeps only the low 8 bits, so a field holding 300 becomes 44 before it is parsed.
        bytes[4] = burst.toByte()
        bytes[5] = triggerSensitivity.toByte()
        return Setting1Response(bytes)
    }

    fun getSetting2(): Setting2Response {
        val bytes = ByteArray(7) // Setting2
        bytes[0] = 0 // type, 没啥用
        bytes[1] = cookingMode.toByte()
        bytes[2] = cookingBoost.toByte()
        bytes[3] = rOF.toByte()
        bytes[4] = vibeation.toByte()
        bytes[5] = roundLimit.toByte()
        bytes[6] = gearRation.toByte()
        return Setting2Response(bytes)
    }

    fun getSetting3(): Setting3Response {
        // Five bytes make the size greater than 4, so Setting3Response also reads sleepMode.
        val bytes = ByteArray(5) // Setting3
        bytes[0] = 0 // type, 没啥用
        bytes[1] = betteryPro.toByte()
        bytes[2] = betteryCell.toByte()
        bytes[3] = lowBettery.toByte()
        bytes[4] = sleepMode.toByte()
        return Setting3Response(bytes)
    }

    

}
