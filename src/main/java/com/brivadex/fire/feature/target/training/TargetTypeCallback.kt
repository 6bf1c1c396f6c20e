/*
 * Stores the picked target-type code on the activity and shows the dialog's title for it.
 */
package com.brivadex.fire.feature.target.training

internal class TargetTypeCallback(private val activity: TrainingModeActivity) :
    (Int, String) -> Unit {
    override fun invoke(type: Int, title: String) {
        activity.targetType = type

        activity.binding.targetType.text = title
    }
}
