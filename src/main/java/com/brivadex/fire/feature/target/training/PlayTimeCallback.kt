/*
 * Takes the round length picked in the time dialog, stores it on the activity and in AppConfig,
 * and shows it with an s suffix.
 */
package com.brivadex.fire.feature.target.training

import com.brivadex.fire.shared.AppConfig

internal class PlayTimeCallback(private val activity: TrainingModeActivity) : (Int) -> Unit {
    override fun invoke(time: Int) {
        activity.playTime = time
        AppConfig.targetTrainingGameTime = time
        activity.binding.playTime.setText("${time}s")
    }
}
