package com.brivadex.fire.shared.widget.loading.transition

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * A float going from [from] to [to] within one cycle of [totalTime] ms: it holds [from] until
 * [initialStartOffset], reaches [to] at [fractionEnd] and holds it to the end of the cycle. The
 * whole animation starts [offsetBetweenCycle] ms late, which staggers several of them.
 */
@Composable
fun InfiniteTransition.fractionTransition(
    from: Float,
    to: Float,
    initialStartOffset: Int = 0,
    fractionEnd: Int,
    totalTime: Int,
    offsetBetweenCycle: Int = 0,
    repeatMode: RepeatMode = RepeatMode.Restart,
    easing: Easing = FastOutSlowInEasing,
): State<Float> {
    val cycle = maxOf(totalTime, fractionEnd, 1)
    return animateFloat(
        initialValue = from,
        targetValue = to,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = cycle
                from at initialStartOffset.coerceIn(0, cycle) using easing
                to at fractionEnd.coerceIn(0, cycle) using LinearEasing
                to at cycle
            },
            repeatMode = repeatMode,
            initialStartOffset = StartOffset(offsetBetweenCycle.coerceAtLeast(0))
        )
    )
}

/**
 * A float going from [initialValue] to [targetValue] over [durationMillis] and back, started
 * [itemsDelay] ms late so that the items of a spinner light up one after the other.
 */
@Composable
fun InfiniteTransition.fractionTransition(
    initialValue: Float,
    targetValue: Float,
    durationMillis: Int,
    itemsDelay: Int = 0,
    repeatMode: RepeatMode = RepeatMode.Reverse,
    easing: Easing = FastOutSlowInEasing,
): State<Float> = fractionTransition(
    from = initialValue,
    to = targetValue,
    fractionEnd = durationMillis,
    totalTime = durationMillis,
    offsetBetweenCycle = itemsDelay,
    repeatMode = repeatMode,
    easing = easing,
)
