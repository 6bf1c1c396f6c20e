/*
 * Builds a dotted version string and a single number from bytes 1-3, each masked to 0..255.
 */
package com.brivadex.fire.data.ble.bean

import okhttp3.internal.and

class FirmwareResponse(val data: ByteArray) {
    var version: String
    var versionCode: Int
    init {
        version = data[1].and(0xff).toString() + "." + data[2].and(0xff).toString() + "." + data[3].and(0xff).toString()
        // For bytes 1, 2, 3 the code is 10203 and the string is "1.2.3".
        versionCode = data[1].and(0xff) * 10000 + data[2].and(0xff) * 100 + data[3].and(0xff)
    }
}
