/*
 * Holds one snapshot of a shared-element transition: a fraction, the start element's info, bounds,
 * composition locals and placeholder, then the optional end side and animation settings.
 */
package com.brivadex.fire.shared.widget.sharedelements

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalContext
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/**
 * Only the start side is required; every end and animation field is nullable.
 */
class SharedElementsTransitionState(
    val fraction: Float,
    // start
    val startInfo: SharedElementInfo,
    val startBounds: Rect?,
    val startCompositionLocalContext: CompositionLocalContext,
    val startPlaceholder: @Composable () -> Unit,
    // end
    val endInfo: SharedElementInfo?,
    val endBounds: Rect?,
    val endCompositionLocalContext: CompositionLocalContext?,
    val endPlaceholder: @Composable (() -> Unit)?,
    // animation
    val direction: TransitionDirection?,
    val spec: SharedElementsTransitionSpec?,
    val pathMotion: ((Offset, Offset, Float) -> Offset)?
)
