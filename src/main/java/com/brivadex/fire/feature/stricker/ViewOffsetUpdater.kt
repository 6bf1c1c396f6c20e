/*
 * Layout callback that stores the view's position relative to the root layout in shared state,
 * where the click action later reads it.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

class ViewOffsetUpdater(
    private val viewOffset: MutableState<Offset>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        viewOffset.value = coordinates.positionInRoot()
    }
}
