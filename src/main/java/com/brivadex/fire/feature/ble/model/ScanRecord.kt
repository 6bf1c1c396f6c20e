/*
 * Parses raw advertising bytes into flags, service UUIDs, service data, manufacturer data and
 * local name. parseFromBytes walks the length-type-value structures in order and widens short
 * UUIDs onto the Bluetooth base UUID. It returns null once any structure runs past the end of the
 * array.
 */
package com.brivadex.fire.feature.ble.model

import android.os.ParcelUuid
import android.util.SparseArray
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/** The advertising data structures of a scan record (flags, service UUIDs, service data, manufacturer data, name). */
class ScanRecord private constructor(
    val advertiseFlags: Int,
    val serviceUuids: List<ParcelUuid>,
    val serviceData: Map<ParcelUuid, ByteArray>,
    /** Keyed by company ID; empty when the record has none. */
    val manufacturerSpecificData: SparseArray<ByteArray>,
    val deviceName: String?,
) {
    companion object {
        private val BASE_UUID = UUID.fromString("00000000-0000-1000-8000-00805F9B34FB")

        /** Returns null for null or malformed bytes. */
        @JvmStatic
        fun parseFromBytes(scanRecord: ByteArray?): ScanRecord? {
            if (scanRecord == null) return null
            // Stays -1 when there is no flags structure.
            var flags = -1
            val uuids = ArrayList<ParcelUuid>()
            val serviceData = HashMap<ParcelUuid, ByteArray>()
            val manufacturer = SparseArray<ByteArray>()
            var name: String? = null
            try {
                var i = 0
                while (i < scanRecord.size) {
                    // len counts the type byte plus the body. For 02 01 06: len is 2, type is
                    // 0x01, body is [06], flags becomes 6, and i moves from 1 to 3.
                    val len = scanRecord[i++].toInt() and 0xFF
                    // A zero length marks the padding at the end of the record, so parsing stops.
                    if (len == 0) break
                    val type = scanRecord[i].toInt() and 0xFF
                    // copyOfRange throws when len runs past the array, and so does reading from an
                    // empty body. Both end in the catch below.
                    val body = scanRecord.copyOfRange(i + 1, i + len)
                    when (type) {
                        0x01 -> flags = body[0].toInt() and 0xFF
                        0x02, 0x03 -> uuids += uuidList(body, 2)
                        0x04, 0x05 -> uuids += uuidList(body, 4)
                        0x06, 0x07 -> uuids += uuidList(body, 16)
                        // Shortened and complete names both land here, decoded as UTF-8.
                        0x08, 0x09 -> name = String(body)
                        0x16 -> serviceData[uuid(body, 0, 2)] = body.copyOfRange(2, body.size)
                        0x20 -> serviceData[uuid(body, 0, 4)] = body.copyOfRange(4, body.size)
                        0x21 -> serviceData[uuid(body, 0, 16)] = body.copyOfRange(16, body.size)
                        // The company ID is little-endian: body 34 12 gives 0x1234, and the rest
                        // is the payload. If an ID repeats, the last value wins.
                        0xFF -> manufacturer.put(
                            ((body[1].toInt() and 0xFF) shl 8) or (body[0].toInt() and 0xFF),
                            body.copyOfRange(2, body.size)
                        )
                    }
                    i += len
                }
            } catch (e: RuntimeException) {
                return null
            }
            return ScanRecord(flags, uuids, serviceData, manufacturer, name)
        }

        /**
         * Integer division drops trailing bytes: 5 bytes at size 2 give two UUIDs.
         */
        private fun uuidList(body: ByteArray, size: Int) =
            (0 until body.size / size).map { uuid(body, it * size, size) }

        // UUIDs are little-endian; 16- and 32-bit ones extend the Bluetooth base UUID.
        private fun uuid(b: ByteArray, off: Int, size: Int): ParcelUuid {
            if (size == 16) {
                // The 16 bytes are the whole UUID reversed. The first eight, read as a
                // little-endian long, are therefore the low half.
                val buf = ByteBuffer.wrap(b, off, 16).order(ByteOrder.LITTLE_ENDIAN)
                val lsb = buf.long
                return ParcelUuid(UUID(buf.long, lsb))
            }
            var v = 0L
            // Bytes 34 12 give v = 0x1234, which is shifted into bits 32 to 63 of the base UUID:
            // 00001234-0000-1000-8000-00805f9b34fb.
            for (k in size - 1 downTo 0) v = (v shl 8) or (b[off + k].toLong() and 0xFF)
            return ParcelUuid(UUID(BASE_UUID.mostSignificantBits or (v shl 32), BASE_UUID.leastSignificantBits))
        }
    }
}
