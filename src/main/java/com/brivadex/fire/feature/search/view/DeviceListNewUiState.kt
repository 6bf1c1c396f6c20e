/*
 * Holds flags for the device list screen; every flag defaults to false, so a fresh instance means
 * idle with nothing pending.
 */
package com.brivadex.fire.feature.search.view

data class DeviceListNewUiState(
    val isScanning: Boolean = false,
    val isConnecting: Boolean = false,
    val canGo2DeviceActivity: Boolean = false,
    val needShowPasswordDialog: Boolean = false,
    val needShowPasswordError: Boolean = false,
    val canGo2DeviceActivityWithFirstWarning: Boolean = false
)
