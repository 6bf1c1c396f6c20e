/*
 * Renders a text button whose clicks go to a StrickerOnCreateClick bound to the activity.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

internal class StrickerTextButtonContent(
    private val sman: StrickerMainActivityNew
) {
    @Composable
    fun Content() {
        // A new click handler object is created on every recomposition.
        TextButton(
            onClick = StrickerOnCreateClick(sman = sman),
            content = `ComposableSingletons$StrickerMainActivityNewKt`.lambda_5
        )
    }
}
