package com.brivadex.fire.feature.stricker

internal class StrickerUpdateHideLoadingTask(
    private val sman: StrickerMainActivityNew
) {
    operator fun invoke() {
        // Same effect as StrickerHideLoadingTask, so repeated calls leave showLoading false.
        sman.viewModel.showLoading = false
    }
}
