package com.brivadex.fire.feature.stricker

internal class StrickerHideLoadingTask(
    private val sman: StrickerMainActivityNew
) {
    operator fun invoke() {
        // This task only clears showLoading and never sets it back.
        sman.viewModel.showLoading = false
    }
}
