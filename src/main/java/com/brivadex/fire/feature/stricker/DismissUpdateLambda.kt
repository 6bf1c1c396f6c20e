/*
 * Dismisses the update dialog, passing whether the view model's version exceeds 24.
 */
package com.brivadex.fire.feature.stricker

internal class DismissUpdateLambda(
    private val activity: StrickerMainActivityNew
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.dismissUpdateDialog(activity.viewModel.version > 24)
    }
}
