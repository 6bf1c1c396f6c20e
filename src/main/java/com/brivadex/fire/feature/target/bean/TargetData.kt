/*
 * Decodes a hex frame into fields read at fixed byte offsets 6 to 22, all during construction, so
 * a string shorter than 23 bytes (46 hex characters) throws there.
 */
package com.brivadex.fire.feature.target.bean

import com.brivadex.fire.shared.util.ByteUtil

class TargetData(val hexString: String) {
    val data = ByteUtil.hexStr2bytes(hexString)
    val deviceMac = ByteUtil.bytes2HexStr(byteArrayOf(data[6], data[7], data[8]))
    /**
     * From cmd onward, the fields follow the same order as the frame that Player.protocolList
     * builds, starting nine bytes in. Each byte is masked with 0xFF so it reads as 0 to 255.
     */
    val cmd = ((data[9]).toInt() and 0xFF)
    val mac = ByteUtil.bytes2HexStr(byteArrayOf(data[10], data[11], data[12], data[13], data[14], data[15]))
    val gameMode = ((data[16]).toInt() and 0xFF)
    val targetType = ((data[17]).toInt() and 0xFF)
    val group = ((data[18]).toInt() and 0xFF)
    val targetStatus = ((data[19]).toInt() and 0xFF)
    val gameTime = (((data[20]).toInt() and 0xFF))
    val rgb = (((data[21]).toInt() and 0xFF))
    val targetCount = (((data[22]).toInt() and 0xFF))
    /**
     * Numeric fields print in hex, so a gameTime of 30 appears as 1e.
     */
    override fun toString(): String {
        return " hexString:$hexString,\n deviceMac:$deviceMac, cmd:$cmd, mac:$mac" +
                ",gameMode:${Integer.toHexString(gameMode)},targetType:${Integer.toHexString(targetType)}" +
                ",group:${Integer.toHexString(group)},targetStatus:${Integer.toHexString(targetStatus)}" +
                ",gameTime:${Integer.toHexString(gameTime)},rgb：${Integer.toHexString(rgb)}" +
                ",targetCount:${Integer.toHexString(targetCount)}"
    }
}
