// Test-only firmware image format understood by the device stand-ins (not a vendor format):
//   "FWIM" version(4, big-endian) length(4, whole image) body... crc32(4, of every byte before it)
package com.brivadex.fire.stubs.devices

import java.nio.ByteBuffer
import java.util.zip.CRC32

object FirmwareImage {
    private val MAGIC = "FWIM".toByteArray()

    fun build(version: Int, body: ByteArray): ByteArray {
        val head = ByteBuffer.allocate(12).put(MAGIC).putInt(version).putInt(12 + body.size + 4).array() + body
        return head + ByteBuffer.allocate(4).putInt(crc(head, head.size)).array()
    }

    fun starts(bytes: ByteArray) = bytes.size >= 12 && bytes.copyOf(4).contentEquals(MAGIC)

    /** Declared length of the image starting [bytes]. */
    fun length(bytes: ByteArray) = ByteBuffer.wrap(bytes, 8, 4).int

    /** Version of the image at the start of [bytes] (extra bytes after it are ignored); null if it is damaged. */
    fun version(bytes: ByteArray): Int? {
        if (!starts(bytes)) return null
        val n = length(bytes)
        if (n < 16 || n > bytes.size || crc(bytes, n - 4) != ByteBuffer.wrap(bytes, n - 4, 4).int) return null
        return ByteBuffer.wrap(bytes, 4, 4).int
    }

    private fun crc(bytes: ByteArray, n: Int) = CRC32().apply { update(bytes, 0, n) }.value.toInt()
}
