/*
 * Wraps a wheel picker state as a no-argument function that returns the wheel's current index each
 * time it is called.
 */
package com.brivadex.fire.feature.stricker.view

import com.brivadex.fire.shared.widget.picker.FWheelPickerState

internal class EnergyWarningIndex1Provider(
    private val energyWarningSelectionState1: FWheelPickerState,
) : () -> Int {
    override fun invoke(): Int {
        return energyWarningSelectionState1.currentIndex
    }
}
