package com.brivadex.fire.shared.widget.loading

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.brivadex.fire.shared.widget.loading.transition.fractionTransition

@Composable
fun RotatingPlane(
    modifier: Modifier = Modifier,
    // total duration of the two half-turns, one around each axis
    durationMillis: Int = 1200,
    // the delay between two plane animation
    delayMillis: Int = 0,
    // the size of the square plane
    size: DpSize = DpSize(40.dp, 40.dp),
    // the color of the square plane
    color: Color = MaterialTheme.colorScheme.primary,
    // the shape of the square
    shape: Shape = RectangleShape,
    // Use this lambda to give content to the plane, same as you would do using a parent box
    contentOnPlane: @Composable BoxScope.() -> Unit = {}
) {
    val infiniteTransition = rememberInfiniteTransition()
    // Integer division sets each half-turn's length, e.g. 1200 gives 600 ms. An odd value such as
    // 1201 also gives 600, dropping 1 ms.
    val timeFraction1 = durationMillis / 2

    // The turn fills the first timeFraction1 ms of a cycle of timeFraction1 + delayMillis. With
    // the defaults that is 600 of 600 ms, so the plane never rests.
    val rotationY = infiniteTransition.fractionTransition(
        from = 0f,
        to = 180f,
        initialStartOffset = 0,
        fractionEnd = timeFraction1,
        totalTime = timeFraction1 + delayMillis,
        offsetBetweenCycle = 0,
        repeatMode = RepeatMode.Restart,
        easing = EaseInOut,
    )

    // Same timing as rotationY, but offsetBetweenCycle is set to one whole rotationY cycle, the
    // half-turn plus the delay.
    val rotationX = infiniteTransition.fractionTransition(
        from = 0f,
        to = -180f,
        initialStartOffset = 0,
        fractionEnd = timeFraction1,
        totalTime = timeFraction1 + delayMillis,
        offsetBetweenCycle = timeFraction1 + delayMillis,
        repeatMode = RepeatMode.Restart,
        easing = EaseInOut,
    )

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The rotations are read inside the graphicsLayer block, so each frame redraws the layer
        // without recomposing Surface.
        Surface(
            Modifier
                .size(size)
                .graphicsLayer { this.rotationY = rotationY.value; this.rotationX = rotationX.value },
            shape = shape,
            color = color,
            content = { Box(content = contentOnPlane) },
        )
    }

}
