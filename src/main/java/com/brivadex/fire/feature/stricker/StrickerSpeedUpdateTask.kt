/*
 * Appends one speed sample to the activity's data while holding the activity's mutex.
 */
package com.brivadex.fire.feature.stricker

import com.brivadex.fire.feature.stricker.bean.StrickerSpeed

import kotlinx.coroutines.sync.withLock

internal class StrickerSpeedUpdateTask(
    private val activity: StrickerMainActivityNew,
    private val speed: StrickerSpeed
) {
    suspend operator fun invoke() {
        // Sharing this lock with StrickerBbUpdateTask serializes their appends.
        activity.mutex.withLock {
            activity.addBleData(speed)
        }
    }

}
