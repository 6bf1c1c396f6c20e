/*
 * Closed set of home screen states: a device screen carrying its DeviceType, the settings screen,
 * or the initial state.
 */
package com.brivadex.fire.feature.home.view

import com.brivadex.fire.data.DeviceType

sealed class HomeUiState {
    data class ScreenDevice(val deviceType: DeviceType) : HomeUiState()

    object ScreenSetting : HomeUiState()

    object Init : HomeUiState()
}
