package com.brivadex.fire.feature.stricker

import com.brivadex.fire.feature.stricker.bean.StrickerSpeedWithBB

import kotlinx.coroutines.sync.withLock

internal class StrickerBbUpdateTask(
    private val activity: StrickerMainActivityNew,
    private val bb: StrickerSpeedWithBB
) {
    suspend operator fun invoke() {
        // Holding activity.mutex keeps this append from interleaving with StrickerSpeedUpdateTask's
        // writes.
        activity.mutex.withLock {
            activity.addBleData(bb.strickerSpeed)
        }
    }
}
