/*
 * Reads one signed index from byte 1. It can return that index after a head value the caller
 * chooses.
 */
package com.brivadex.fire.data.ble.bean

class QuickSettingResponse(val data: ByteArray) {
    /**
     * Needs at least two bytes, or construction throws.
     */
    var index: Int = data[1].toInt()


    fun toIntArray(headData: Int): IntArray {
        return intArrayOf(headData, index)
    }

    fun showData(): String {
        return data.asList().toString()
    }

    override fun toString(): String {
        return "index:$index"
    }
}
