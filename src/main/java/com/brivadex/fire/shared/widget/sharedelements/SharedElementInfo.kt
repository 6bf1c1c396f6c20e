package com.brivadex.fire.shared.widget.sharedelements

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing

/** Identifies a shared element: its own key and the key of the screen it is on. */
open class SharedElementInfo(val key: Any, val screenKey: Any)

/** Timing of a shared-element transition. */
class SharedElementsTransitionSpec(
    val durationMillis: Int = 300,
    val delayMillis: Int = 0,
    val easing: Easing = FastOutSlowInEasing,
)
