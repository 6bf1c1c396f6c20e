package com.brivadex.fire.shared.util

/**
 * Hex text and big-endian byte helpers for the BLE frames.
 */
object HexUtil {
    /** "123456" → [0x12, 0x34, 0x56]: each pair of hex digits becomes one byte. */
    @Suppress("FunctionName")
    fun StringToByteArray(hex: String): ByteArray = ByteUtil.hexStr2bytes(hex)

    /** Each byte as two upper-case hex digits. */
    fun bytesToHexStrings(data: ByteArray): Array<String> =
        Array(data.size) { "%02X".format(data[it].toInt() and 0xFF) }

    /** The byte read as unsigned, 0..255. */
    fun byteToInt(b: Byte): Int = b.toInt() and 0xFF

    /** Big-endian value of 4 bytes. */
    fun bytesToInt(data: ByteArray): Int = bigEndian(data, 4)

    /** Big-endian value of 2 bytes. */
    fun bytesToInt2(data: ByteArray): Int = bigEndian(data, 2)

    /** Big-endian value of 3 bytes. */
    fun bytesToInt3(data: ByteArray): Int = bigEndian(data, 3)

    private fun bigEndian(data: ByteArray, count: Int): Int {
        var value = 0
        for (i in 0 until count) value = (value shl 8) or byteToInt(data[i])
        return value
    }
}
