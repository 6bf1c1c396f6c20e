/*
 * Holds three composable lambdas: two 18 dp icons drawn inside a RowScope, and one call to
 * PrivacyDialog with fixed arguments. Each private lambda is wrapped once by
 * composableLambdaInstance and exposed as an internal value cast to a plain function type that
 * also takes the Composer and an Int.
 */
package com.brivadex.fire.shared.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambda instances used by the privacy dialog content.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$PrivacyDialogContentKt` {

    /**
     * requiredSize holds the icon at 18 dp even when the row's constraints differ; the string is
     * its content description.
     */
    private val legalIcon: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.Gavel,
            "Legal",
            Modifier.requiredSize(18.dp)
        )
    }

    private val shareIcon: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.Share,
            "share",
            Modifier.requiredSize(18.dp)
        )
    }

    private val dialogPreview: @Composable () -> Unit = {
        PrivacyDialog(
            false,
            true,
            {}
        )
    }

    /**
     * The false argument is the tracked flag of composableLambdaInstance.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        79044040,
        false,
        legalIcon
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        505598538,
        false,
        shareIcon
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * With no RowScope receiver, this one casts to Function2 instead of Function3.
     */
    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        861128654,
        false,
        dialogPreview
    ) as Function2<Composer, Int, Unit>
}
