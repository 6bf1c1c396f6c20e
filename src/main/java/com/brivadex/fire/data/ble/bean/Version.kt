/*
 * Reads bytes 1 to 3 of a version payload as unsigned values (0 to 255) and exposes them as a
 * dotted name, such as "1.2.10", and a joined numeric code.
 */
package com.brivadex.fire.data.ble.bean

import okhttp3.internal.and

data class Version(val data: ByteArray) {
    val versionName: String
        get() =
            (data[1] and 0xff).toString() + "." + (
                data[2] and
                0xff
            ) + "." + (data[3] and 0xff)

    /**
     * The three numbers are joined as text, then parsed: bytes 1, 2, 10 give 1210.
     */
    val versionCode: Int
        get() =
            "".plus(data[1] and 0xff).plus(
                data[2] and 0xff
            ).plus(data[3] and 0xff).toInt()

    /**
     * Each byte is padded to two hex digits: 0x0A becomes "0a".
     */
    fun bytesToHexStrings(src: ByteArray): Array<String?> {
        val tempStrings = arrayOfNulls<String>(src.size)
        src.indices.forEach {
            val strHex = Integer.toHexString(src[it].toInt() and 255)
            if (strHex.length < 2) {
                tempStrings[it] = "0$strHex"
            } else {
                tempStrings[it] = strHex
            }
        }
        return tempStrings
    }
}
