/*
 * Parses a frame of at least nine bytes into four sensitivity and four type values, one per byte
 * from index 1 on. It can also rebuild an int array in the same order, with the caller choosing
 * the first element.
 */
package com.brivadex.fire.data.ble.bean

class AUGResponse(val data: ByteArray) {
    companion object{
        private const val TAG = "AUGResponse"

        val SEMI_TYPE = 1
        val BURST_TYPE = 2
        val AUTO_TYPE = 3

        val SENSITIVITY1 = 1
        val SENSITIVITY2 = 2
        val SENSITIVITY3 = 3
        val SENSITIVITY4 = 4
        val SENSITIVITY5 = 5
    }

    /**
     * Each byte is read signed, so values above 127 come out negative. Byte 0 is never read, and a
     * shorter array throws at construction.
     */
    var semi1Sensitivity: Int = data[1].toInt()
    var semi2Sensitivity: Int = data[2].toInt()
    var semi1Type: Int = data[3].toInt()
    var semi2Type: Int = data[4].toInt()
    var auto1Sensitivity: Int = data[5].toInt()
    var auto2Sensitivity: Int = data[6].toInt()
    var auto1Type: Int = data[7].toInt()
    var auto2Type: Int = data[8].toInt()


    /**
     * Returns nine ints with headData in the slot byte 0 held. It uses the current field values,
     * so edits to the vars show up here.
     */
    fun toIntArray(headData: Int): IntArray {
        return intArrayOf(headData, semi1Sensitivity, semi2Sensitivity, semi1Type, semi2Type, auto1Sensitivity, auto2Sensitivity, auto1Type, auto2Type)
    }

    fun showData(): String {
        return data.asList().toString()
    }

    override fun toString(): String {
        return "semi1 mode:" + semi1Type + ",semi2 mode:" + semi2Type + ",semi1 sens:" + semi1Sensitivity + ",semi2 sens:" + semi2Sensitivity + "\n" +
                " auto1 mode:" + auto1Type + ",auto2 mode:" + auto2Type + ",auto1 sens:" + auto1Sensitivity + ",auto2 sens:" + auto2Sensitivity + "\n"
    }
}
