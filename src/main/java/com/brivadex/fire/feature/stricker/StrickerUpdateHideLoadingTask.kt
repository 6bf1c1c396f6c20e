/*
 * Sets the activity view model's showLoading flag to false when invoked.
 */
package com.brivadex.fire.feature.stricker

internal class StrickerUpdateHideLoadingTask(
    private val activity: StrickerMainActivityNew
) {
    operator fun invoke() {
        activity.viewModel.showLoading = false
    }
}
