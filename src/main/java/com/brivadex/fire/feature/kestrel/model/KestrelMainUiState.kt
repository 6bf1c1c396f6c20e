/*
 * Immutable main-screen state whose defaults mean an offline, idle device, version 0 and every
 * dialog hidden; deviceSignal holds a drawable resource id, and changes go through copy().
 */
package com.brivadex.fire.feature.kestrel.model

import com.brivadex.fire.R

data class KestrelMainUiState(
    val isForPreview:Boolean = false,
    val isLoading: Boolean = false,
    val isDeviceOnline: Boolean = false,
    val version: Int = 0,
    val deviceSignal: Int = R.drawable.ic_ble_signal_4,

    val serverVersion: Int = 0,
    val serverVersionNote:  String? = null,
    val showUpdateDialog: Boolean = false,
    val showFirstWarningDialog: Boolean = false,
    val needForceToSensorScreen: Boolean = false,
    val showLowBatteryWarningDialog: Boolean = false,
    val showGearErrorDialog: Boolean = false
)
