/*
 * Event for the device screen asking to show or hide a loading indicator.
 */
package com.brivadex.fire.feature.search.view

sealed class DeviceUiState {
    data class ToggleLoading(val show: Boolean) : DeviceUiState()
}
