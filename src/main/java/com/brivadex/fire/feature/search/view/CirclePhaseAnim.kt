/*
 * Draws a centred row of three 12 dp dots driven by one infinite transition. Each dot's value
 * swings linearly between 0.3 and 1 and back, and scales and fades the dot together. Start offsets
 * stagger the three dots across the cycle, so they pulse one after another.
 */
package com.brivadex.fire.feature.search.view

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/**
 * Scanning animation: three dots that grow and fade in turn, each a third of a cycle after the
 * previous one.
 */
@Composable
fun CirclePhaseAnim(modifier: Modifier = Modifier, color: Color = Color.White) {
    // All dots share this one transition, which keeps their timing locked together.
    val transition = rememberInfiniteTransition(label = "CirclePhaseAnim")
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each half-swing lasts CYCLE / 2 = 600 ms and then reverses, so a full grow-and-shrink
        // takes 1200 ms; the start offsets are 0, 400 and 800 ms for index 0, 1 and 2.
        repeat(3) { index ->
            val phase by transition.animateFloat(
                initialValue = 0.3f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = CYCLE / 2, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(index * CYCLE / 3)
                ),
                label = "dot$index"
            )
            Box(
                modifier = Modifier
                    .padding(horizontal = 6.dp)
                    .size(12.dp)
                    .graphicsLayer {
                        // The same value drives scale and alpha, so at 0.3 a dot looks 3.6 dp wide
                        // and is 30 % opaque. graphicsLayer scaling leaves the 12 dp layout slot
                        // as it is, so the row never shifts.
                        scaleX = phase
                        scaleY = phase
                        alpha = phase
                    }
                    .background(color, CircleShape)
            )
        }
    }
}

/**
 * Full period in milliseconds of one dot's grow-and-shrink.
 */
private const val CYCLE = 1200
