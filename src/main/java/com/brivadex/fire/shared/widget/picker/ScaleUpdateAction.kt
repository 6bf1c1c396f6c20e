/*
 * Maps a scroll offset to two shared scales that move between the selected and unselected values
 * in opposite directions.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private class ScaleUpdateAction(
    private val contentHeight: Float,
    private val scrollingOutScale: MutableState<Float>,
    private val scrollingInScale: MutableState<Float>,
    private val currentSelectedScale: State<Float>,
    private val currentUnselectedScale: State<Float>,
) : suspend (Int) -> Unit {
    // Interpolates the outgoing and incoming item scales by the scrolled fraction of an item
    override suspend fun invoke(offset: Int) {
        // With contentHeight 100, selected 1.2, unselected 0.8 and offset 25: ratio 0.25, change
        // 0.1, so out becomes 1.1 and in becomes 0.9.
        val changingRatio = offset / contentHeight
        val changingScale = (currentSelectedScale.value - currentUnselectedScale.value) * changingRatio
        scrollingOutScale.value = currentSelectedScale.value - changingScale
        scrollingInScale.value = currentUnselectedScale.value + changingScale
    }
}
