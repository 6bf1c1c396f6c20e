/*
 * Holds the connected device's state for the whole process. The device type (default
 * DEVICE_TYPE_V2) and the sentry flags live only in memory and reset when the process restarts.
 * The firmware version is stored in preferences through appCtx, so it survives a restart. The
 * predicates sort deviceType into families, and the canShow checks combine a family with firmware
 * thresholds. Callers should set the type and firmware version before asking the feature checks.
 */
package com.brivadex.fire.data

import com.brivadex.fire.feature.base.appctx.appCtx
import com.brivadex.fire.feature.base.viewbinding.getPrefInt
import com.brivadex.fire.feature.base.viewbinding.putPrefInt

object GlobalData {
    var deviceType: DeviceType = DeviceType.DEVICE_TYPE_V2
        /**
         * Renaming the setter keeps its JVM signature from clashing with setDeviceType(DeviceType)
         * below.
         */
        @JvmName("putDeviceType") set

    /**
     * Has the same effect as assigning deviceType.
     */
    fun setDeviceType(type: DeviceType) { deviceType = type }

    /**
     * True for DEVICE_TYPE_V2 and DEVICE_TYPE_V2_REAL_GUN.
     */
    fun isV2RedNormal(): Boolean = isV2Red2Pin() || isV2Red4Pin()

    private fun isV2Red2Pin() = deviceType == DeviceType.DEVICE_TYPE_V2

    private fun isV2Red4Pin() = deviceType == DeviceType.DEVICE_TYPE_V2_REAL_GUN

    /**
     * True for COPY_RIGHT, COPY_RIGHT_RED and COPY_RIGHT_4PIN.
     */
    fun isV2CopyRight(): Boolean =  isV2CopyRight2Pin() || isV2CopyRight4Pin()

    private fun isV2CopyRight2Pin() = deviceType == DeviceType.DEVICE_TYPE_V2_COPY_RIGHT || deviceType == DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_RED

    private fun isV2CopyRight4Pin() = deviceType == DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_4PIN

    /**
     * Covers the five V2 wired types, excluding the SE button models.
     */
    fun isV2Red(): Boolean = isV2RedNormal() || isV2CopyRight()

    /**
     * This pin grouping runs across families: plain V2 sits with the 2-pin copy-right types.
     * isV2Pin4Red pairs REAL_GUN with COPY_RIGHT_4PIN.
     */
    fun isV2Pin2Red(): Boolean = deviceType == DeviceType.DEVICE_TYPE_V2 || deviceType == DeviceType.DEVICE_TYPE_V2_COPY_RIGHT || deviceType == DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_RED

    fun isV2Button(): Boolean = deviceType == DeviceType.DEVICE_TYPE_V2_SE || deviceType == DeviceType.DEVICE_TYPE_V2_SE_HIGH

    fun isV2Pin4Red(): Boolean = deviceType == DeviceType.DEVICE_TYPE_V2_REAL_GUN || deviceType == DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_4PIN
    fun isV3Red(): Boolean = deviceType == DeviceType.DEVICE_TYPE_V3
    fun isV3Button(): Boolean = deviceType == DeviceType.DEVICE_TYPE_V3_SE
    fun isStricker(): Boolean = deviceType == DeviceType.DEVICE_TYPE_STRICKER
    fun isStrickerSmoke(): Boolean = deviceType == DeviceType.DEVICE_TYPE_STRICKER_SMOKE

    /**
     * Button and copy-right types always qualify; red types need enough firmware. For example, V3
     * at firmware 32 gives true and at 31 false. V2_REAL_GUN needs 40.
     */
    fun canShowUnselect(): Boolean {
        return isV2Button() || isV3Button() || isV2CopyRight() || (isV3Red() && getFirmwareVersion() >= VERSION_V3_SHOW_UNSELECT) || (isV2RedNormal() && getFirmwareVersion() >= VERSION_V2_SHOW_UNSELECT)
    }

    fun canShowQuickSetting(): Boolean {
        // Because && binds tighter than ||, each threshold applies only to its own type. For
        // example, COPY_RIGHT_RED at firmware 11 gives true, while plain COPY_RIGHT and
        // V2_REAL_GUN are always false.
        return isV2Button() || isV3Button() || deviceType == DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_RED && getFirmwareVersion() >= VERSION_V2_COPYRIGHT_SHOW_QUICK_SETTING || isV2CopyRight4Pin() && getFirmwareVersion() >= VERSION_V2_COPYRIGHT_4PIN_SHOW_QUICK_SETTING || deviceType == DeviceType.DEVICE_TYPE_V2 && getFirmwareVersion() >= VERSION_V2_SHOW_QUICK_SETTING
    }

    fun canShowGelBallTime(): Boolean {
        return isV2Button() || isV3Button()
    }

    fun canShowMagazineCount(): Boolean {
        // Uses the same thresholds as canShowQuickSetting but without the button types, so SE
        // models get false.
        return deviceType == DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_RED && getFirmwareVersion() >= VERSION_V2_COPYRIGHT_SHOW_QUICK_SETTING || isV2CopyRight4Pin() && getFirmwareVersion() >= VERSION_V2_COPYRIGHT_4PIN_SHOW_QUICK_SETTING || deviceType == DeviceType.DEVICE_TYPE_V2 && getFirmwareVersion() >= VERSION_V2_SHOW_QUICK_SETTING
    }

    fun canShowActiveBraking(): Boolean {
        return deviceType == DeviceType.DEVICE_TYPE_V3_SE
    }

    fun isNewFirmware(): Boolean {
        // The comparisons are strict. V2 at firmware 26 gives false and at 27 true, and V3 needs
        // 18 or more. The seven other listed types are always true, while sentry and stricker
        // types are always false.
        return (deviceType == DeviceType.DEVICE_TYPE_V3 && getFirmwareVersion() > VERSION_OLD_V3) || (deviceType == DeviceType.DEVICE_TYPE_V2 && getFirmwareVersion() > VERSION_OLD_V2) || deviceType == DeviceType.DEVICE_TYPE_V2_REAL_GUN || deviceType == DeviceType.DEVICE_TYPE_V2_COPY_RIGHT || deviceType == DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_RED || deviceType == DeviceType.DEVICE_TYPE_V2_SE || deviceType == DeviceType.DEVICE_TYPE_V2_SE_HIGH || deviceType == DeviceType.DEVICE_TYPE_V3_SE || deviceType == DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_4PIN
    }

    fun updateFirmwareVersion(versionCode: Int) {
        appCtx.putPrefInt(DEVICE_FIRMWARE_VERSION, versionCode)
    }

    fun getFirmwareVersion(): Int {
        // Read from preferences on every call rather than cached, so every check sees the latest
        // updateFirmwareVersion.
        return appCtx.getPrefInt(DEVICE_FIRMWARE_VERSION)
    }

    /**
     * Firmware thresholds: isNewFirmware compares with > and the canShow checks compare with >=.
     */
    private const val VERSION_OLD_V3 = 17
    private const val VERSION_OLD_V2 = 26
    private const val VERSION_V2_COPYRIGHT_SHOW_QUICK_SETTING = 11
    private const val VERSION_V2_COPYRIGHT_4PIN_SHOW_QUICK_SETTING = 10
    private const val VERSION_V3_SHOW_UNSELECT = 32
    private const val VERSION_V2_SHOW_UNSELECT = 40
    private const val VERSION_V2_SHOW_QUICK_SETTING = 43
    private const val DEVICE_FIRMWARE_VERSION = "firmware_version"

    ///////////////////////////////////SENTRY//////////////////////////////////////////
    fun isSentry1(): Boolean {
        return deviceType == DeviceType.DEVICE_TYPE_SENTRY1
    }
    fun isSentry2(): Boolean {
        return deviceType == DeviceType.DEVICE_TYPE_SENTRY2
    }

    /**
     * False until updateSentry1WithInfinity is called. It is not persisted and is not cleared when
     * deviceType changes.
     */
    private var sentry1WithInfinity:Boolean =false

    fun updateSentry1WithInfinity(withInfinity:Boolean){
        sentry1WithInfinity=withInfinity
    }

    fun isSentry1WithInfinity(): Boolean {
        return sentry1WithInfinity
    }
    private var sentry1WithSleepToggle:Boolean =false

    fun updateSentry1WithSleepToggle(withSleepToggle:Boolean){
        sentry1WithSleepToggle=withSleepToggle
    }

    fun isSentry1WithSleepToggle(): Boolean {
        return sentry1WithSleepToggle
    }

    private var sentry2WithSleepToggle:Boolean =false

    fun updateSentry2WithSleepToggle(withSleepToggle:Boolean){
        sentry2WithSleepToggle=withSleepToggle
    }

    fun isSentry2WithSleepToggle(): Boolean {
        return sentry2WithSleepToggle
    }

    // Property forms of the checks above, for callers that read them as properties.
    val isV2Red: Boolean @JvmName("isV2RedValue") get() = isV2Red()
    /**
     * Each JvmName is needed because the getter of a property named isX would otherwise share the
     * JVM signature of the isX() function.
     */
    val isV3Red: Boolean @JvmName("isV3RedValue") get() = isV3Red()
    val isV2Button: Boolean @JvmName("isV2ButtonValue") get() = isV2Button()
    val isV3Button: Boolean @JvmName("isV3ButtonValue") get() = isV3Button()
    val isStricker: Boolean @JvmName("isStrickerValue") get() = isStricker()
    val isStrickerSmoke: Boolean @JvmName("isStrickerSmokeValue") get() = isStrickerSmoke()
    val isNewFirmware: Boolean @JvmName("isNewFirmwareValue") get() = isNewFirmware()
    val isSentry1: Boolean @JvmName("isSentry1Value") get() = isSentry1()
    val isSentry2: Boolean @JvmName("isSentry2Value") get() = isSentry2()
    val isSentry1WithInfinity: Boolean @JvmName("isSentry1WithInfinityValue") get() = isSentry1WithInfinity()
    val isSentry1WithSleepToggle: Boolean @JvmName("isSentry1WithSleepToggleValue") get() = isSentry1WithSleepToggle()
    val isSentry2WithSleepToggle: Boolean @JvmName("isSentry2WithSleepToggleValue") get() = isSentry2WithSleepToggle()
}
