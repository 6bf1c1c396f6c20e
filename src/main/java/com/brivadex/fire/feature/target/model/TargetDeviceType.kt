/*
 * Each broadcast frame-header device type is named by a hex string code, and some types also have
 * a four-byte array form. NOT_TARGET and OTA_FAIL_TARGET are plain labels rather than hex codes,
 * but they sit in the same string space as the header codes.
 */
package com.brivadex.fire.feature.target.model

/**
 * 打靶设备广播帧头设备类型 分类
 * 激光: 无排名型 + 无限排名型
 * OTA升级失败设备 单独归类
 */
object TargetDeviceType {
    /** 非打靶设备类型 */
    const val NOT_TARGET = "0"

    /** 打靶-激光-无限排名-有休眠功能 */
    const val TARGET_LASER_ADD_Infinity_SLEEP_ON = "746F756D"

    /**
     * Only the sleep-on and no-sleep variants get a byte array here; neither sleep-off code has
     * one.
     */
    val TARGET_LASER_ADD_Infinity_SLEEP_ON_BYTE_ARRAY = byteArrayOf(116, 111, 117, 109)

    /** 打靶-激光-无限排名-休眠功能已关闭 */
    const val TARGET_LASER_ADD_Infinity_SLEEP_OFF = "746F756E"

    /** 打靶-激光-无限排名-无休眠功能 */
    const val TARGET_LASER_ADD_Infinity = "746F756C"

    val TARGET_LASER_ADD_Infinity_BYTE_ARRAY = byteArrayOf(116, 111, 117, 108)

    /** 打靶-激光-无排名 */
    const val TARGET_LASER = "726F756C"

    val TARGET_LASER_BYTE_ARRAY = byteArrayOf(114, 111, 117, 108)

    /** 一键-BB弹-有休眠功能 */
    const val TARGET_BB_SLEEP_ON = "736F756D"

    val TARGET_BB_BYTE_ARRAY_SLEEP_ON = byteArrayOf(115, 111, 117, 109)

    /** 一键-BB弹-休眠功能已关闭 */
    const val TARGET_BB_SLEEP_OFF = "736F756E"

    /** 打靶-一键-BB弹-无休眠功能 */
    const val TARGET_BB = "736F756C"

    val TARGET_BB_BYTE_ARRAY = byteArrayOf(115, 111, 117, 108)


    /**
     * 打靶OTA 已经扫到后 但是却ota失败的
     */
    const val OTA_FAIL_TARGET = "OTA_FAIL_TARGET"


}
