/*
 * Reads one signed value from byte 1. It can return that value after a head value the caller
 * chooses.
 */
package com.brivadex.fire.data.ble.bean

class GelBallTimeResponse(val data: ByteArray) {
    /**
     * Needs at least two bytes, or construction throws.
     */
    var time: Int = data[1].toInt()

    fun toIntArray(headData: Int): IntArray {
        return intArrayOf(headData, time)
    }

    fun showData(): String {
        return data.asList().toString()
    }

    override fun toString(): String {
        return "time:$time"
    }
}
