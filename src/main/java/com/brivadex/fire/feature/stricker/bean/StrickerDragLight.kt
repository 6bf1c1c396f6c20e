/*
 * Reads a spacer value from byte 6 and encodes it behind STRICKER_SETTING_HEAD and a 0x08 code.
 */
package com.brivadex.fire.feature.stricker.bean

import com.brivadex.fire.data.constant.STRICKER_SETTING_HEAD
import com.brivadex.fire.shared.util.HexUtil

class StrickerDragLight(var data: ByteArray = ByteArray(7)) {
    var bbSpacer: Int = HexUtil.byteToInt(data[6])

    fun toIntArray(): IntArray {
        return STRICKER_SETTING_HEAD + intArrayOf(0x08, bbSpacer)
    }

    /**
     * Lists the raw bytes as signed values, not the decoded spacer.
     */
    fun showData(): String {
        return data.asList().toString()
    }

    companion object {
        private const val TAG = "StrickerResponse"
    }
}
