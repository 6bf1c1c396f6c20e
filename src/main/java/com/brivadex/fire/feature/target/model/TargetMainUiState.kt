package com.brivadex.fire.feature.target.model

/**
 * 打靶主ui状态
 *
 * @property searchDeviceList 搜索到的设备
 * @property searchDeviceListNoInfinity 搜索到的非无限排名设备
 */
data class TargetMainUiState(
    val searchDeviceList: List<TargetDevice> = listOf(),
    val searchDeviceListNoInfinity: List<TargetDevice> = listOf(),
)
