/*
 * Decodes a settings frame into mutable int fields, one byte each from index 6 to 12. It
 * re-encodes them behind STRICKER_SETTING_HEAD and a 0x05 code for the debug text returned by
 * showData.
 */
package com.brivadex.fire.feature.stricker.bean

import com.brivadex.fire.data.constant.STRICKER_SETTING_HEAD
import com.brivadex.fire.shared.util.HexUtil

/**
 * The default array decodes every field as 0. An array shorter than 13 bytes throws during
 * construction.
 */
class StrickerDataBean(var data: ByteArray = ByteArray(13)) {
    /**
     * The init block always overwrites this 10 with the value of data[6].
     */
    var strickerType: Int = 10

    init {
        strickerType = HexUtil.byteToInt(data[6])
    }

    var lightMode: Int = HexUtil.byteToInt(data[7])
    var brightness: Int = HexUtil.byteToInt(data[8])
    var colorR: Int = HexUtil.byteToInt(data[9])
    var colorG: Int = HexUtil.byteToInt(data[10])
    var colorB: Int = HexUtil.byteToInt(data[11])
    var bbSpacer: Int = HexUtil.byteToInt(data[12])

    /**
     * Fields are emitted in the same order as input bytes 6 to 12.
     */
    private fun toIntArray(): IntArray {
        return STRICKER_SETTING_HEAD +
                intArrayOf(
                    0x05,
                    strickerType,
                    lightMode,
                    brightness,
                    colorR,
                    colorG,
                    colorB,
                    bbSpacer
                )
    }

    fun showData(): String {
        return "strickerType:${strickerType.toString()}," +
                "lightMode:${lightMode.toString()}," +
                "brightness:${brightness.toString()}," +
                "colorR:${colorR.toString()}," +
                "colorG:${colorG.toString()}," +
                "colorB:${colorB.toString()}," +
                "bbSpacer:${bbSpacer.toString()} " +
                "\n " +
                toIntArray().contentToString()
    }
}
