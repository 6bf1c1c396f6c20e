package com.brivadex.fire.feature.target.model

import com.brivadex.fire.feature.target.view.TargetSleepType

/**
 * 打靶设备类
 *
 * @property macAddress mac地址
 * @property targetSleepType 设备当前的休眠状态
 * @property fixHeader 设备大写16进制
 */
data class TargetDevice(
    val macAddress: String, //蓝牙设备的mac地址
    val targetSleepType: TargetSleepType? = TargetSleepType.NO_SLEEP,
    val fixHeader: String
)
