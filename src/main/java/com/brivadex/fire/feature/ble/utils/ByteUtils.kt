/*
 * Renders bytes as space-separated upper-case hex pairs; null gives empty.
 */
package com.brivadex.fire.feature.ble.utils

object ByteUtils {
    /** "CC 08 01" style, upper case. */
    @JvmStatic
    fun toHexString(bytes: ByteArray?): String = bytes?.joinToString(" ") { "%02X".format(it) } ?: ""
}
