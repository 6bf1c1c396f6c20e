package com.brivadex.fire.feature.stricker

/**
 * Reads the device RSSI once.
 */
internal suspend fun StrickerMainActivityNew.readRssiOnce() {
    // One read per call; any repeated reading is left to the caller.
    viewModel.readRssi()
}
