/*
 * Wraps energyWarningSelectionState100 as a no-argument function that returns its current index,
 * read fresh on each call.
 */
package com.brivadex.fire.feature.stricker.view

import com.brivadex.fire.shared.widget.picker.FWheelPickerState

class EnergyWarningHundredsIndex(private val energyWarningSelectionState100: FWheelPickerState) :
    () -> Int {
    override fun invoke(): Int {
        return energyWarningSelectionState100.currentIndex
    }
}
