/*
 * Turns horizontal drags and pointer releases over a padded canvas into a lightness fraction from
 * 0 to 1. startGestures launches two coroutines on the same PointerInputScope. One tracks drags
 * and only updates offsetPercent. The other watches raw pointer events and, on each release,
 * recomputes offsetPercent and passes it to onPercentChange. Both map x with the same clamp over
 * the span from the start padding to the padding plus canvasWidth.
 */
package com.brivadex.fire.feature.stricker.view

import android.util.Log
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LightnessGestureLauncher(
    private val pointerScope: PointerInputScope,
    private val canvasPaddingStart: Dp,
    private val canvasWidth: MutableState<Int>,
    private val offsetPercent: MutableState<Float>,
    private val onPercentChange: (Float) -> Unit
) {
    /**
     * Both launched loops keep running until the caller's scope is cancelled.
     */
    fun CoroutineScope.startGestures() {
        launch {
            pointerScope.detectHorizontalDragGestures(

                onHorizontalDrag = { change, x ->
                    Log.d("test", "test detectHorizontalDragGestures: $x")

                    if (canvasWidth.value > 0) {
                        val currentX = change.position.x
                        // The padding is in Dp and is converted with the pointer scope's density
                        // so it matches change.position, which is in pixels.
                        val xStart = with(pointerScope) { canvasPaddingStart.toPx() }
                        val xEnd = with(pointerScope) { canvasPaddingStart.toPx() } + canvasWidth.value
                        // For example, with a start of 16px and a width of 200, x=116 gives
                        // (116-16)/200=0.5, while x=10 gives 0 and x=250 gives 1.
                        offsetPercent.value =
                            when {
                                currentX < xStart -> 0f
                                currentX > xEnd -> 1f
                                else -> (currentX - xStart) / canvasWidth.value
                            }
                        Log.d("test", "test detectHorizontalDragGestures: ")
                    }
                }
            )
        }
        // A second loop reads every pointer event without consuming any of them, and the
        // IgnoreConsumed checks still see presses and releases that the drag detector has
        // consumed.
        launch {
            pointerScope.awaitPointerEventScope {
                // A pointer lifting sets the percent from its x position and reports it
                while (true) {
                    val event1 = awaitPointerEvent()
                    event1.changes.forEach { change ->
                        if (change.changedToDownIgnoreConsumed()) {
                            Log.d("test", "test detectTapGestures onPress")
                        }
                        if (change.changedToUpIgnoreConsumed()) {
                            Log.d("test", "test detectTapGestures onTap")

                            val currentX = change.position.x
                            // toPx works directly here because the event scope is itself a
                            // Density.
                            val xStart = canvasPaddingStart.toPx()
                            val xEnd = canvasPaddingStart.toPx() + canvasWidth.value
                            offsetPercent.value =
                                when {
                                    currentX < xStart -> 0f
                                    currentX > xEnd -> 1f
                                    else -> (currentX - xStart) / canvasWidth.value
                                }
                            // Only a release notifies onPercentChange, so dragging alone updates
                            // offsetPercent without reporting it.
                            onPercentChange(offsetPercent.value)
                        }
                    }
                }
            }
        }
    }
}
