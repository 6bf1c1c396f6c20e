/*
 * Draws a loading indicator of five equal-width bars in a row, each sized by its own animated
 * aspect ratio from one shared infinite transition. The bars run identical animations whose start
 * offsets grow by a fixed step, so their heights rise and fall in sequence.
 */
package com.brivadex.fire.shared.widget.loading

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brivadex.fire.shared.widget.loading.transition.fractionTransition

/**
 * Every dimension comes from size; with the default 40.dp each bar is about 5.33.dp wide and each
 * gap about 2.67.dp.
 */
@Composable
fun Wave(
    modifier: Modifier = Modifier,
    durationMillis: Int = 1200,
    delayMillis: Int = 400,
    size: Dp = 40.dp,
    color: Color = MaterialTheme.colorScheme.primary,
    shape: Shape = RectangleShape
) {
    val ripple = rememberInfiniteTransition()
    // With the default 1200 ms, stepDuration is 240 ms and delay is 100 ms, giving offsets of 0,
    // 100, 200, 300 and 400 ms; integer division drops any remainder.
    val stepDuration = durationMillis / 5
    // Each bar starts a little later than the previous one to form the wave
    val delay = durationMillis / 12
    // All five calls share the ratio values, step duration, delayMillis, reverse repeat and
    // easing; only the seventh argument differs.
    val state1 = ripple.fractionTransition(0.25f, 0.1f, 0, stepDuration, delayMillis, 0, RepeatMode.Reverse, EaseInOut)
    val state2 = ripple.fractionTransition(0.25f, 0.1f, 0, stepDuration, delayMillis, delay, RepeatMode.Reverse, EaseInOut)
    val state3 = ripple.fractionTransition(0.25f, 0.1f, 0, stepDuration, delayMillis, delay * 2, RepeatMode.Reverse, EaseInOut)
    val state4 = ripple.fractionTransition(0.25f, 0.1f, 0, stepDuration, delayMillis, delay * 3, RepeatMode.Reverse, EaseInOut)
    val state5 = ripple.fractionTransition(0.25f, 0.1f, 0, stepDuration, delayMillis, delay * 4, RepeatMode.Reverse, EaseInOut)
    val stepSize = size * 5f
    val stickLength = size * 10f
    Row(modifier, Arrangement.Center, Alignment.CenterVertically) {
        Spacer(Modifier.width(stepSize / 75f))
        // Height is width divided by the animated ratio, so a 5.33.dp bar at 0.1 is about 53.3.dp
        // tall and at 0.25 about 21.3.dp.
        Surface(
            Modifier.width(stickLength / 75f).aspectRatio(state1.value),
            shape,
            color = color
        ) {}
        Spacer(Modifier.width(stepSize / 75f))
        Surface(
            Modifier.width(stickLength / 75f).aspectRatio(state2.value),
            shape,
            color = color
        ) {}
        Spacer(Modifier.width(stepSize / 75f))
        Surface(
            Modifier.width(stickLength / 75f).aspectRatio(state3.value),
            shape,
            color = color
        ) {}
        Spacer(Modifier.width(stepSize / 75f))
        Surface(
            Modifier.width(stickLength / 75f).aspectRatio(state4.value),
            shape,
            color = color
        ) {}
        Spacer(Modifier.width(stepSize / 75f))
        Surface(
            Modifier.width(stickLength / 75f).aspectRatio(state5.value),
            shape,
            color = color
        ) {}
        // Six gaps around five bars make the default row about 42.7.dp wide.
        Spacer(Modifier.width(stepSize / 75f))
    }
}
