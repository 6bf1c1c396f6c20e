/*
 * Lays out its children in one column at x zero and moves the first two down over time. A
 * coroutine bumps shared points and a counter every 400 milliseconds. The placement block reads
 * that counter, so each change re-runs placement without remeasuring.
 */
package com.brivadex.fire.shared.widget.physicslayout

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import kotlinx.coroutines.delay

private const val TAG = "LayoutRecomposeTest"

@Composable
fun LayoutRecomposeTest(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val positions = remember {
        mutableStateListOf(Point(0, 0), Point(50, 50))
    }
    val yy = remember { mutableStateOf(0) }


    // Keyed on Unit, so it starts once on entering composition and runs until it leaves; the log
    // marks that start, not each recomposition.
    LaunchedEffect(Unit) {
        Log.d(TAG, "LayoutRecomposeTest: Recompose")
        delay(400)
        while (true) {
            positions.forEach {
                it.x += 1
                it.y += 1
                // This runs once per point, so yy rises by two each tick.
                yy.value += 1
            }
            delay(400)
        }
    }

    Layout(content = content, modifier = modifier) { measurable, constraints ->
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurable.map { it.measure(looseConstraints) }

        // Width is the widest child and height the sum of all heights, e.g. children 100x40 and
        // 80x60 give 100x100.
        val maxWidth = placeables.maxOf { it.width }
        val sumHeight = placeables.sumOf { it.height }

        layout(maxWidth, sumHeight) {
            // Reading yy here subscribes this placement block, so each tick re-places the
            // children.
            yy.value
            placeables.forEachIndexed { index, placeable ->
                val y = derivedStateOf { positions.getOrNull(index)?.y ?: 0 }.value  // stateRead 在这创建
                placeable.placeRelative(0, y)
            }
        }
    }
}
