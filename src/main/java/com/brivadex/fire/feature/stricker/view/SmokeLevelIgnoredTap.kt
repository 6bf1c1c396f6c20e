/*
 * A tap callback that takes an offset and does nothing with it.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.ui.geometry.Offset

@Suppress("KotlinFunctionalInterface", "UnusedPrivateMember")
private object SmokeLevelIgnoredTap : (Offset) -> Unit {
    override fun invoke(offset: Offset) = Unit
}
