/*
 * Decodes a fifteen-byte frame into a time and two color maps. Bytes 6–12 fill keys 0–6 of both
 * maps. Byte 13 adds key 7 to dynamicColorMap only, and byte 14 becomes time. Any code missing
 * from totalRainbowColorMap becomes StrickerBasicColor1.
 */
package com.brivadex.fire.feature.stricker.bean

import androidx.compose.ui.graphics.Color
import com.brivadex.fire.shared.util.HexUtil

class StrickerRainbowBean(
    data: ByteArray = ByteArray(15)
) {
    var data: ByteArray = data

    /**
     * The default of 2 is always overwritten in init.
     */
    var time: Int = 2
    var staticColorMap = mutableMapOf<Int,Color>()
    var dynamicColorMap = mutableMapOf<Int,Color>()

    init {
        time = HexUtil.byteToInt(data[14])
        for (i in 0..6) {
            val color =totalRainbowColorMap[HexUtil.byteToInt(data[i+6])]
            if (color == null) {
                staticColorMap[i] = StrickerBasicColor1
                dynamicColorMap[i] = StrickerBasicColor1
            } else {
                staticColorMap[i] = (color)
                dynamicColorMap[i] = (color)
            }
        }
        val aColor = totalRainbowColorMap[HexUtil.byteToInt(data[13])]
        if (aColor == null) {
            dynamicColorMap[7] = StrickerBasicColor1
        } else {
            dynamicColorMap[7] = aColor
        }
    }
}
