/*
 * Compose button, with empty label, that tells the activity's view model to dismiss the update
 * dialog.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

internal class DismissUpdateButtonContent(
    private val activity: StrickerMainActivityNew
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Always passes false, unlike DismissUpdateLambda.
        TextButton(
            onClick = {
                activity.viewModel.dismissUpdateDialog(false)
            }
        ) { }
    }
}
