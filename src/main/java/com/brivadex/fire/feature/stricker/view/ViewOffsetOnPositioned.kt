/*
 * Layout callback that writes the node's position relative to the compose root into the given
 * state each time the node is positioned.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

class ViewOffsetOnPositioned(
    private val viewOffset: MutableState<Offset>,
) : (LayoutCoordinates) -> Unit
{
    override fun invoke(coordinates: LayoutCoordinates) {
        viewOffset.value = coordinates.positionInRoot()
    }
}
