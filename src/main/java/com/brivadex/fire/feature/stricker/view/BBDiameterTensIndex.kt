/*
 * Wraps diameterSelectionState10 as a no-argument function returning its current index, read fresh
 * on each call.
 */
package com.brivadex.fire.feature.stricker.view

import com.brivadex.fire.shared.widget.picker.FWheelPickerState

class BBDiameterTensIndex(private val diameterSelectionState10: FWheelPickerState) : () -> Int {
    override fun invoke(): Int {
        return diameterSelectionState10.currentIndex
    }
}
