/*
 * Size-change callback that writes the latest measured size into shared state for the click
 * action.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

class ViewSizeUpdater(
    private val viewSize: MutableState<IntSize>
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        viewSize.value = size
    }
}
