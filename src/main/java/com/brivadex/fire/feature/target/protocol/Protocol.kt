/*
 * Builds the fixed-length byte frame sent for one target command, writing each field in a fixed
 * order into a single buffer so the receiver can read every field by its position.
 */
package com.brivadex.fire.feature.target.protocol

import com.brivadex.fire.shared.util.ByteUtil
import java.nio.ByteBuffer

object Protocol {

    /**
     * Packs a 17-byte command frame.
     */
    fun getByteArray(
        cmd: Int,//  2
        mac: String,//  6
        gameMode: Int,// 1
        // 目标类型 1：标靶   2：铁靶   3：人质  4：终点(自由模式)  5 普通目标（项目模式）  6：项目模式终点
        @TargetType targetType: Int,//  1
        group: Int,//  1
        @TargetStatus targetStatus: Int = 0xff,//  1
        gameTime: Int,// 倒计时  1
        @TargetTypeColor rgb: Int = 0xff,//   1
        targetCount: Int,// 目标数量  1
        power: Int = 0xff// 2
    ): ByteArray {
        val ret = ByteArray(17)
        // Fields go in parameter order. toByte keeps only the low 8 bits, so 0xff defaults fit in
        // one byte. ByteBuffer throws if the pieces add up to more than 17 bytes.
        return ByteBuffer.wrap(ret).put(ByteUtil.int2bytes(cmd, 2)).put(ByteUtil.hexStr2bytes(mac))
            .put(gameMode.toByte()).put(targetType.toByte())
            .put(group.toByte()).put(targetStatus.toByte())
            .put(gameTime.toByte()).put(rgb.toByte())
            .put(targetCount.toByte()).put(ByteUtil.int2bytes(power, 2))
            .array()
    }
}
