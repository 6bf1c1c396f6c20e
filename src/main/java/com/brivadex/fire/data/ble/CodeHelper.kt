/*
 * Builds the byte frames the app writes to the device. The shared instance from get() turns
 * command codes and arguments into an IntArray, appends a checksum, and narrows each value to a
 * byte. There are two frame shapes. Kestrel requests pass through getSendData and end with just
 * the checksum. Stricker requests start from a head array, pass through getStrickerSendData, and
 * end with the checksum followed by 0x33. No method keeps state between calls, and every getter
 * builds a fresh array on each read, so changing one result never affects a later one.
 */
package com.brivadex.fire.data.ble

import com.brivadex.fire.data.ble.bean.AUGResponse
import com.brivadex.fire.data.constant.STRICKER_GETTING_BATTERY_HEAD
import com.brivadex.fire.data.constant.STRICKER_GETTING_SETTING_HEAD
import com.brivadex.fire.data.constant.STRICKER_GETTING_SPEED_ONLY_HEAD
import com.brivadex.fire.data.constant.STRICKER_GET_BB_COUNTER_HEAD
import com.brivadex.fire.data.constant.STRICKER_GET_DYNAMIC_RAINBOW_COLOR_HEAD
import com.brivadex.fire.data.constant.STRICKER_GET_RAINBOW_COLOR_HEAD
import com.brivadex.fire.data.constant.STRICKER_RESET_HEAD
import com.brivadex.fire.data.constant.STRICKER_SETTING_COLOR_HEAD
import com.brivadex.fire.data.constant.STRICKER_SETTING_DRAG_LIGHT_HEAD
import com.brivadex.fire.data.constant.STRICKER_SETTING_DYNAMIC_RAINBOW_COLOR_HEAD
import com.brivadex.fire.data.constant.STRICKER_SETTING_MODE_HEAD
import com.brivadex.fire.data.constant.STRICKER_SETTING_RAINBOW_COLOR_HEAD
import com.brivadex.fire.data.constant.STRICKER_SETTING_SPEED_ONLY_HEAD
import com.brivadex.fire.feature.kestrel.data.KestrelCommand
import com.brivadex.fire.shared.util.HexUtil

/**
 * The constructor is private, so outside code gets the instance through get().
 */
class CodeHelper private constructor() {

    /**
     * Most request getters follow this pattern: the command code plus Default_0x01 as the single
     * argument. That gives a three-byte frame: code, Default_0x01 and their checksum.
     */
    val BBCount: ByteArray
        get() = change2Byte(getSendData(intArrayOf(KestrelCommand.Request.BB_COUNT, KestrelCommand.Request.Default_0x01)))

    val fireRate: ByteArray
        get() = change2Byte(getSendData(intArrayOf(KestrelCommand.Request.FIRE_RATE, KestrelCommand.Request.Default_0x01)))

    val shootSpeed: ByteArray
        get() = change2Byte(getSendData(intArrayOf(KestrelCommand.Request.SHOOT_SPEED, KestrelCommand.Request.Default_0x01)))

    val deviceTemperature: ByteArray
        get() = change2Byte(getSendData(intArrayOf(KestrelCommand.Request.DEVICE_TEMPERATURE, KestrelCommand.Request.Default_0x01)))

    val electricity: ByteArray
        get() = change2Byte(getSendData(intArrayOf(KestrelCommand.Request.REQUEST_DEVICE_ELECTRICITY, KestrelCommand.Request.Default_0x01)))

    /**
     * The frame is code, safe, seml, auto and checksum, five bytes in all. Each argument is cut to
     * its low 8 bits, so a value above 255 wraps.
     */
    fun setShootMode(safe: Int, seml: Int, auto: Int): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.REQUEST_SHOOT_MODE, safe, seml, auto)))
    }

    fun setShootEndAutoBefor(mode: Int): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.PRE_COCK_MODE, mode)))
    }


    fun setShootEndAutoBeforDegree(mode: Int): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.PRE_COCK_BOOST, mode)))
    }

    /** 设置或者获取连发弹数  */
    fun setDeviceRepeatingRifleCount(number: Int): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.BURST_COUNT, number)))
    }

    /** 设置或者获取连发发速度  */
    fun setRepeatingRifleSpeed(speed: Int): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.ROF, speed)))
    }

    /** 设置狙击延时  */
    fun setSnipeDelay(time: Int): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.SNIPE_DELAY, time)))
    }

    /** 获取剩余电量 百分比  */
    val batteryRemain: ByteArray
        get() = change2Byte(getSendData(intArrayOf(KestrelCommand.Request.BATTERY_REMAIN, KestrelCommand.Request.Default_0x01)))

    val batteryCount: ByteArray
        get() = change2Byte(getSendData(intArrayOf(KestrelCommand.Request.BATTERY_COUNT, KestrelCommand.Request.Default_0x01)))

    fun setThirtyRestrict(mode: Int): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.THIRTY_RESTRICT, mode)))
    }

    fun electronicTrigger(): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.ELECTRONIC_TRIGGER, KestrelCommand.Request.Default_0x01)))
    }

    val firmwareVersion: ByteArray
        get() = change2Byte(getSendData(intArrayOf(KestrelCommand.Request.FIRMWARE_VERSION, KestrelCommand.Request.Default_0x01)))

    fun gotoTestMode(): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.TEST_MODE_ON, KestrelCommand.Request.Default_0x01)))
    }

    fun exitTestMode(): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.TEST_MODE_OFF, KestrelCommand.Request.Default_0x01)))
    }

    /**传感器灵敏度  */
    fun setTriggerSensitivity(sensitivity: Int): ByteArray {
        // Unlike most setters, the value follows Default_0x01. That gives four bytes: code,
        // Default_0x01, sensitivity and checksum.
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.TRIGGER_SENSITIVE, KestrelCommand.Request.Default_0x01, sensitivity)))
    }

    /**低电量警告  */
    fun openEnergyAlertor(mode: Int): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.LOW_BATTERY_WARNING_TOGGLE, mode)))
    }

    fun updateActiveBraking(active: Boolean): ByteArray {
        // true is sent as 1 and false as 2, not 0.
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.SET_ACTIVE_BRAKING, if (active) 1 else 2)))
    }

    fun fetchActiveBraking(): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.GET_ACTIVE_BRAKING, 1)))
    }

    fun openSleepMode(mode: Int): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.SLEEP_MODE, mode)))
    }

    fun updateWheel(type: Int): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.CHANGE_GEAR, type)))
    }

    fun setAug(augResponse: AUGResponse): ByteArray {
        // The payload comes from AUGResponse.toIntArray with the set code passed in. The checksum
        // is appended over whatever that array holds.
        return change2Byte(getSendData(augResponse.toIntArray(KestrelCommand.Request.V3_AUG_SET)))
    }

    val aug: ByteArray
        get() = change2Byte(getSendData(intArrayOf(KestrelCommand.Request.V3_AUG_GET, KestrelCommand.Request.Default_0x01)))

    /** 设置水晶弹设置  */
    fun setGelBallTime(time: Int): ByteArray {
        // The frame is code, Default_0x01, time and checksum, with the value third, as in
        // setTriggerSensitivity.
        return change2Byte(
            getSendData(
                intArrayOf(
                    KestrelCommand.Request.SET_GEL_BALL_TIME,
                    KestrelCommand.Request.Default_0x01,
                    time
                )
            )
        )
    }

    /**获取水晶弹时间  */
    val gelBallTime: ByteArray
        get() = change2Byte(
            getSendData(
                intArrayOf(
                    KestrelCommand.Request.GET_GEL_BALL_TIME,
                    KestrelCommand.Request.Default_0x01
                )
            )
        )

    val quickSettingIndex: ByteArray
        get() = change2Byte(
            getSendData(
                intArrayOf(
                    KestrelCommand.Request.GET_QUICK_SETTING_INDEX,
                    KestrelCommand.Request.Default_0x01
                )
            )
        )

    fun setQuickSettingIndex(index: Int): ByteArray {
        return change2Byte(
            getSendData(
                intArrayOf(
                    KestrelCommand.Request.SET_QUICK_SETTING_INDEX,
                    KestrelCommand.Request.Default_0x01,
                    index
                )
            )
        )
    }

    fun getBatteryTexture(type: Int): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.BATTERY_TEXTURE, type)))
    }

    /** 获取通用设置1  */
    val settingData1: ByteArray
        get() = change2Byte(getSendData(intArrayOf(KestrelCommand.Request.SETTING_1, KestrelCommand.Request.Default_0x01)))

    /** 获取通用设置2  */
    val settingData2: ByteArray
        get() = change2Byte(getSendData(intArrayOf(KestrelCommand.Request.SETTING_2, KestrelCommand.Request.Default_0x01)))

    /** 获取通用设置3  */
    val settingData3: ByteArray
        get() = change2Byte(getSendData(intArrayOf(KestrelCommand.Request.SETTING_3, KestrelCommand.Request.Default_0x01)))

    /**初始化全部配置  */
    fun initSetting(): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.DEVICE_RESET, KestrelCommand.Request.Default_0x01)))
    }

    /**验证设置口令  */
    fun checkPwd(pwd: String): ByteArray {
        // The result must hold at least three bytes, or rgb[2] throws
        // ArrayIndexOutOfBoundsException; bytes after the third are ignored. Byte.toInt
        // sign-extends, so 0xAB becomes -85 here. getCheckSum and change2Byte both reduce values
        // to the low 8 bits, so the frame still carries 0xAB.
        val rgb = HexUtil.StringToByteArray(pwd)
        return change2Byte(
            getSendData(
                intArrayOf(
                    KestrelCommand.Request.CHECK_PWD,
                    KestrelCommand.Request.Default_0x01,
                    rgb[0].toInt(),
                    rgb[1].toInt(),
                    rgb[2].toInt()
                )
            )
        )
    }

    /**修改设置口令  */
    fun updatePwd(oldPwd: String, newPwd: String): ByteArray {

        val oldRgb = HexUtil.StringToByteArray(oldPwd)
        val newRgb = HexUtil.StringToByteArray(newPwd)
        // The frame is code, Default_0x01, three old bytes, three new bytes and checksum, nine
        // bytes in all. Each string must give at least three bytes.
        return change2Byte(
            getSendData(
                intArrayOf(
                    KestrelCommand.Request.UPDATE_PWD,
                    KestrelCommand.Request.Default_0x01,
                    oldRgb[0].toInt(),
                    oldRgb[1].toInt(),
                    oldRgb[2].toInt(),
                    newRgb[0].toInt(),
                    newRgb[1].toInt(),
                    newRgb[2].toInt()
                )
            )
        )
    }

    fun testCmd(): ByteArray {
        // Worked example: 0x55 + 0x55 = 170, so the frame is 0x55 0x55 0xAA.
        return change2Byte(getSendData(intArrayOf(0x55, 0x55)))
    }

    fun calibrationCmd(): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.CALIBRATION_OPEN, KestrelCommand.Request.Default_0x01)))
    }

    fun calibrationCmdV3SE(index: Int): ByteArray {
        return change2Byte(getSendData(intArrayOf(KestrelCommand.Request.CALIBRATION_OPEN_SE, index)))
    }

    fun setStrickerMode(mode: Int): ByteArray {
        // IntArray + Int appends one element, so the frame is the head's elements, then 3, mode,
        // checksum and 0x33.
        val data = STRICKER_SETTING_MODE_HEAD + 3 + mode
        return change2Byte(getStrickerSendData(data))
    }

    fun setLightModeAndColor(mode: Int, r: Int, g: Int, b: Int): ByteArray {
        val data = STRICKER_SETTING_COLOR_HEAD + 4 + mode + r + g + b
        return change2Byte(getStrickerSendData(data))
    }

    fun setLightBrightness(brightness: Int): ByteArray {
        val data = STRICKER_SETTING_COLOR_HEAD + 5 + brightness
        return change2Byte(getStrickerSendData(data))
    }

    fun setDragLight(dragLight: Int): ByteArray {
        val data = STRICKER_SETTING_DRAG_LIGHT_HEAD + 8 + dragLight
        return change2Byte(getStrickerSendData(data))
    }

    fun setRainbowColor(rainbowColor: IntArray, rainbowColorLength: Int): ByteArray {
        // IntArray + IntArray splices in every colour value, and the length is then appended
        // twice. For example, [r1, r2] with length 2 gives head, 9, r1, r2, 2, 2, checksum, 0x33.
        val data = STRICKER_SETTING_RAINBOW_COLOR_HEAD + 9 + rainbowColor + rainbowColorLength + rainbowColorLength
        return change2Byte(getStrickerSendData(data))
    }

    fun getRainbowColor(): ByteArray {
        // The head alone, with no selector byte, is followed only by checksum and 0x33.
        val data = STRICKER_GET_RAINBOW_COLOR_HEAD
        return change2Byte(getStrickerSendData(data))
    }

    fun setDynamicRainbowColor(rainbowColor: IntArray, rainbowColorTime: Int): ByteArray {
        // The colour values are spliced in whole, followed by a single time value rather than a
        // length.
        val data = STRICKER_SETTING_DYNAMIC_RAINBOW_COLOR_HEAD + 12 + rainbowColor + rainbowColorTime
        return change2Byte(getStrickerSendData(data))
    }

    val dynamicRainbowColor: ByteArray
        get() {
            val data = STRICKER_GET_DYNAMIC_RAINBOW_COLOR_HEAD
            return change2Byte(getStrickerSendData(data))
        }

    fun setSpeedModeOnly(speedOnly: Boolean): ByteArray {
        // The Boolean is inverted on the wire: true is sent as 0 and false as 1.
        val data = STRICKER_SETTING_SPEED_ONLY_HEAD + 10 + (if (speedOnly) { 0 } else { 1 })
        return change2Byte(getStrickerSendData(data))
    }

    fun setSmokeMode(smokeClose: Boolean): ByteArray {
        // smokeClose true is sent as 0 and false as 1, on the same head as the speed setting.
        val data = STRICKER_SETTING_SPEED_ONLY_HEAD + 64 + (if (smokeClose) { 0 } else { 1 })
        return change2Byte(getStrickerSendData(data))
    }

    fun setSmokeBurnMode(open: Boolean): ByteArray {
        // Unlike the two setters above, true is sent as 1 here.
        val data = STRICKER_SETTING_SPEED_ONLY_HEAD + 68 + (if (open) { 1 } else { 0 })
        return change2Byte(getStrickerSendData(data))
    }

    fun setSmokeLevel(level: Int): ByteArray {
        val data = STRICKER_SETTING_SPEED_ONLY_HEAD + 65 + level
        return change2Byte(getStrickerSendData(data))
    }

    fun setFanTime(time: Int): ByteArray {
        val data = STRICKER_SETTING_SPEED_ONLY_HEAD + 69 + time
        return change2Byte(getStrickerSendData(data))
    }

    fun getFanTime(): ByteArray {
        // The read uses selector 70, one above the setter's 69, with a fixed 1 in place of the
        // time.
        val data = STRICKER_SETTING_SPEED_ONLY_HEAD + 70 + 1
        return change2Byte(getStrickerSendData(data))
    }

    fun setHeatTime(time: Int): ByteArray {
        val data = STRICKER_SETTING_SPEED_ONLY_HEAD + 71 + time
        return change2Byte(getStrickerSendData(data))
    }

    fun getHeatTime(): ByteArray {
        // Reads with selector 72, one above setHeatTime's 71, and a fixed argument of 1.
        val data = STRICKER_SETTING_SPEED_ONLY_HEAD + 72 + 1
        return change2Byte(getStrickerSendData(data))
    }

    fun calibrationStricker(): ByteArray {
        val data = STRICKER_GETTING_SETTING_HEAD + 7
        return change2Byte(getStrickerSendData(data))
    }

    fun getStrickerData(): ByteArray {
        val data = STRICKER_GETTING_SETTING_HEAD + 6
        return change2Byte(getStrickerSendData(data))
    }

    fun getStrickerBattery(): ByteArray {
        val data = STRICKER_GETTING_BATTERY_HEAD + 51
        return change2Byte(getStrickerSendData(data))
    }

    fun getStrickerBBCounter(): ByteArray {
        val data = STRICKER_GET_BB_COUNTER_HEAD + 73 + 1
        return change2Byte(getStrickerSendData(data))
    }

    fun getStrickerVersion(): ByteArray {
        val data = STRICKER_GETTING_BATTERY_HEAD + 18
        return change2Byte(getStrickerSendData(data))
    }

    fun getStrickerLightStatus(): ByteArray {
        val data = STRICKER_GETTING_SPEED_ONLY_HEAD + 16
        return change2Byte(getStrickerSendData(data))
    }

    fun getStrickerSmokeStatus(): ByteArray {
        val data = STRICKER_GETTING_SPEED_ONLY_HEAD + 66
        return change2Byte(getStrickerSendData(data))
    }

    fun getStrickerSmokeOilStatus(): ByteArray {
        val data = STRICKER_GETTING_SPEED_ONLY_HEAD + 81
        return change2Byte(getStrickerSendData(data))
    }

    fun setStrickerSmokeOilStatus(reset: Boolean): ByteArray {
        // Uses the BB counter head. reset true is sent as 2 and false as 1.
        val data = STRICKER_GET_BB_COUNTER_HEAD + 82 + (if (reset) { 2 } else { 1 })
        return change2Byte(getStrickerSendData(data))
    }

    fun strickerReset(): ByteArray {
        return change2Byte(getStrickerSendData(STRICKER_RESET_HEAD + 17))
    }

    companion object {

        private var instance: CodeHelper? = null
            get() {
                if (field == null) {
                    field = CodeHelper()
                }
                return field
            }

        @Synchronized
        fun get(): CodeHelper {
            // !! cannot throw, because the getter above assigns a value before returning.
            return instance!!
        }
    }

    private fun getStrickerSendData(data: IntArray): IntArray {
        // Two extra slots hold the checksum and the 0x33 tail byte. The checksum covers data only,
        // not the tail.
        val messages = IntArray(data.size + 2)
        var index = 0
        for (b in data) {
            messages[index++] = b
        }
        messages[index++] = getCheckSum(data)
        messages[index] = 0x33
        return messages
    }

    private fun getSendData(data: IntArray): IntArray {
        // One extra slot holds the checksum, which covers every element before it.
        val messages = IntArray(data.size + 1)
        var index = 0
        for (b in data) {
            messages[index++] = b
        }
        messages[index] = getCheckSum(data)
        return messages
    }

    private fun change2Byte(data: IntArray): ByteArray {
        val byteData = ByteArray(data.size)
        for ((index, it) in data.withIndex()) {
            // toByte keeps the low 8 bits: 300 becomes 44 (0x2C), and -85 becomes 0xAB.
            byteData[index] = it.toByte()
        }
        return byteData
    }

    private fun getCheckSum(data: IntArray): Int {
        var cs = 0
        for (b in data) {
            // Each element is narrowed to a signed byte before it is added, so 0xFF counts as -1.
            // The Int total may be negative or above 255. change2Byte later keeps only its low 8
            // bits, which equal the byte sum modulo 256. For example, 0xFF and 0x02 total 1, which
            // is sent as 0x01.
            cs += b.toByte()
        }
        return cs
    }
}
