package com.brivadex.fire.feature.stricker.model

import com.brivadex.fire.data.constant.STRICKER_BB_COUNTER
import com.brivadex.fire.data.constant.STRICKER_DATA0
import com.brivadex.fire.data.constant.STRICKER_GET_DYNAMIC_RAINBOW_COLOR
import com.brivadex.fire.data.constant.STRICKER_GET_RAINBOW_COLOR
import com.brivadex.fire.data.constant.STRICKER_GET_SETTING
import com.brivadex.fire.data.constant.STRICKER_GET_SMOKE
import com.brivadex.fire.data.constant.STRICKER_GET_SMOKE_OIL
import com.brivadex.fire.data.constant.STRICKER_SPEED
import com.brivadex.fire.data.constant.STRICKER_TEST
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
 * [StrickerSpeed] (12 bytes or more) or [StrickerSpeedWithBB] (19 bytes, BB counts appended), the BB
 * counter reply (0x49) as [StrickerBBCounter], and every other reply as `Pair(code, value)` where value is the
 * reply's bean (0x06, 0x07, 0x0B, 0x0D, 0x42, 0x51) or else byte 6 as an Int (acks: 1 = success;
 * version, light status, battery, fan and heat time). Frames too short for their bean give null.
 */
internal fun decodeStrickerFrame(frame: ByteArray): Any? {
    if (frame.size < 7 || HexUtil.byteToInt(frame[0]) != STRICKER_DATA0) return null
    val code = HexUtil.byteToInt(frame[5])
    fun needs(size: Int, bean: () -> Any): Any? = if (frame.size >= size) bean() else null
    return when (code) {
        STRICKER_SPEED -> when {
            frame.size >= 19 -> StrickerSpeedWithBB(frame)
            frame.size >= 12 -> StrickerSpeed(frame)
            else -> null
        }
        STRICKER_BB_COUNTER -> needs(12) { StrickerBBCounter(frame) }
        STRICKER_GET_SETTING -> needs(13) { Pair(code, StrickerDataBean(frame)) }
        STRICKER_TEST -> needs(8) {
            Pair(code, StrickerTestBean(HexUtil.byteToInt(frame[6]), HexUtil.byteToInt(frame[7])))
        }
        STRICKER_GET_RAINBOW_COLOR, STRICKER_GET_DYNAMIC_RAINBOW_COLOR ->
            needs(15) { Pair(code, StrickerRainbowBean(frame)) }
        STRICKER_GET_SMOKE -> needs(10) { Pair(code, StrickerSmokeBean(frame)) }
        STRICKER_GET_SMOKE_OIL -> needs(10) { Pair(code, StrickerOilBean(frame)) }
        else -> Pair(code, HexUtil.byteToInt(frame[6]))
    }
}
