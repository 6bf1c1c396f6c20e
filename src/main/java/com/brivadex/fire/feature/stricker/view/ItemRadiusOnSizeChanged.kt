package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import kotlin.math.min

class ItemRadiusOnSizeChanged(
    private val itemRadius: MutableState<Int>,
) : (IntSize) -> Unit
{
    // A 120x80 item stores 80, in pixels; no halving happens here.
    override fun invoke(size: IntSize) {
        // The item radius follows the shorter side of the measured item.
        itemRadius.value = min(size.width, size.height)
    }
}
