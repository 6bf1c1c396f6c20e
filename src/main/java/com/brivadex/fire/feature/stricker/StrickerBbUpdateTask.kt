package com.brivadex.fire.feature.stricker

import com.brivadex.fire.feature.stricker.bean.StrickerSpeedWithBB

import kotlinx.coroutines.sync.withLock

internal class StrickerBbUpdateTask(
    private val sman: StrickerMainActivityNew,
    private val bb: StrickerSpeedWithBB
) {
    suspend operator fun invoke() {
        // Holding sman.mutex keeps this append from interleaving with StrickerSpeedUpdateTask's
        // writes.
        sman.mutex.withLock {
            sman.addBleData(bb.strickerSpeed)
        }
    }
}
