/*
 * Takes the ready-countdown length picked in the time dialog, stores it on the activity and in
 * AppConfig, and shows it with an s suffix.
 */
package com.brivadex.fire.feature.target.training

import com.brivadex.fire.shared.AppConfig

internal class StartTimeCallback(private val activity: TrainingModeActivity) : (Int) -> Unit {
    override fun invoke(time: Int) {
        activity.startReadyTime = time
        AppConfig.targetStartTime = time
        activity.binding.startTime.setText("${time}s")
    }
}
