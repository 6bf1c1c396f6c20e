package com.brivadex.fire.shared.util

object ByteUtil {
    /** Upper-case hex text without separators, two digits per byte. */
    fun bytes2HexStr(data: ByteArray?): String =
        data?.joinToString("") { "%02X".format(it.toInt() and 0xFF) } ?: ""

    /** Hex text (either case) to bytes, two digits per byte; an odd length gets a leading 0. */
    fun hexStr2bytes(hex: String): ByteArray {
        val text = if (hex.length % 2 == 0) hex else "0$hex"
        return ByteArray(text.length / 2) { text.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    /** The low [len] bytes of [value], most significant first: int2bytes(0x1234, 2) = [0x12, 0x34]. */
    fun int2bytes(value: Int, len: Int): ByteArray =
        ByteArray(len) { (value shr (8 * (len - 1 - it))).toByte() }
}
