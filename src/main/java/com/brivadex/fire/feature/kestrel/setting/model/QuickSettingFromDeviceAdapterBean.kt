/*
 * Pairs a chosen index with a list of names, defaulting to index 0 of three.
 */
package com.brivadex.fire.feature.kestrel.setting.model

data class QuickSettingFromDeviceAdapterBean(
    val chosenIndex: Int = 0,
    val names: List<String> = listOf("1", "2", "3")
)
