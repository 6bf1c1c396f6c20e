/*
 * Chooses the animation for swapping one total-value string for another: a fast, non-bouncy
 * vertical slide combined with a fade. When the new string compares greater, the new text rises
 * from below while the old text exits upward. Otherwise the directions reverse. The size change is
 * animated without clipping.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.IntOffset

object TotalDataTransform : (AnimatedContentTransitionScope<String>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<String>): ContentTransform {
        // Very stiff springs with no bounce keep the swap quick. Two specs are needed because the
        // fade animates a Float and the slide animates an IntOffset.
        val springSpec = spring<Float>(stiffness = 10000f, dampingRatio = Spring.DampingRatioNoBouncy)
        val springSpecInt = spring<IntOffset>(stiffness = 10000f, dampingRatio = Spring.DampingRatioNoBouncy)
        return with(scope) {
            (if (scope.targetState > scope.initialState) {
                slideInVertically(animationSpec = springSpecInt, initialOffsetY = SlideInPositiveOffset) + fadeIn(animationSpec = springSpec) with
                    slideOutVertically(animationSpec = springSpecInt, targetOffsetY = SlideOutPositiveOffset) + fadeOut(animationSpec = springSpec)
            } else {
                slideInVertically(animationSpec = springSpecInt, initialOffsetY = SlideInNegativeOffset) + fadeIn(animationSpec = springSpec) with
                    slideOutVertically(animationSpec = springSpecInt, targetOffsetY = SlideOutNegativeOffset) + fadeOut(animationSpec = springSpec)
            }) using SizeTransform(false)
        }
    }
}
