package com.brivadex.fire.feature.stricker.model

import com.brivadex.fire.feature.stricker.bean.StrickerBBCounter
import com.brivadex.fire.feature.stricker.bean.StrickerDataBean
import com.brivadex.fire.feature.stricker.bean.StrickerOilBean
import com.brivadex.fire.feature.stricker.bean.StrickerRainbowBean
import com.brivadex.fire.feature.stricker.bean.StrickerSmokeBean
import com.brivadex.fire.feature.stricker.bean.StrickerSpeed
import com.brivadex.fire.feature.stricker.bean.StrickerSpeedWithBB
import com.brivadex.fire.feature.stricker.bean.StrickerTestBean
import com.brivadex.fire.shared.util.HexUtil

/**
 * Turns one notify frame of the tracer unit, `CC <len> 24 45 03 <code> <payload from byte 6> [cs] 33`,
 * into what [StrickerSettingViewModel.listenDeviceData] dispatches on: a shot (code 0x32) as
 * [StrickerSpeed] (13 bytes) or [StrickerSpeedWithBB] (19 bytes, BB counts appended), the BB counter
 * reply (0x49) as [StrickerBBCounter], and every other reply as `Pair(code, value)` where value is the
 * reply's bean (0x06, 0x07, 0x0B, 0x0D, 0x42, 0x51) or else byte 6 as an Int (acks: 1 = success;
 * version, light status, battery, fan and heat time). Frames too short for their bean give null.
 */
internal fun decodeStrickerFrame(frame: ByteArray): Any? {
    if (frame.size < 7 || HexUtil.byteToInt(frame[0]) != 0xCC) return null
    val code = HexUtil.byteToInt(frame[5])
    fun needs(size: Int, bean: () -> Any): Any? = if (frame.size >= size) bean() else null
    return when (code) {
        0x32 -> when {
            frame.size >= 19 -> StrickerSpeedWithBB(frame)
            frame.size >= 12 -> StrickerSpeed(frame)
            else -> null
        }
        0x49 -> needs(12) { StrickerBBCounter(frame) }
        0x06 -> needs(13) { Pair(code, StrickerDataBean(frame)) }
        0x07 -> needs(8) {
            Pair(code, StrickerTestBean(HexUtil.byteToInt(frame[6]), HexUtil.byteToInt(frame[7])))
        }
        0x0B, 0x0D -> needs(15) { Pair(code, StrickerRainbowBean(frame)) }
        0x42 -> needs(10) { Pair(code, StrickerSmokeBean(frame)) }
        0x51 -> needs(10) { Pair(code, StrickerOilBean(frame)) }
        else -> Pair(code, HexUtil.byteToInt(frame[6]))
    }
}
