/*
 * Acts as a FlowCollector of Int: on every emission, the stored 100, 10 and 1 wheel states and the
 * callback are handed to updateEnergyWarning. The emitted value itself plays no part.
 */
package com.brivadex.fire.feature.stricker.view

import com.brivadex.fire.shared.widget.picker.FWheelPickerState
import kotlinx.coroutines.flow.FlowCollector

internal class EnergyWarningSelectionCollector4(
    private val energyWarningSelectionState100: FWheelPickerState,
    private val energyWarningSelectionState10: FWheelPickerState,
    private val energyWarningSelectionState1: FWheelPickerState,
    private val onEnergyWarningChange: (Float) -> Unit,
) : FlowCollector<Int> {
    // The emitted index is ignored; the value is rebuilt from all three wheels.
    override suspend fun emit(value: Int) {
        // Arguments go in the order 100, 10, 1. The three states share one type, so a swapped
        // order would compile and pass the wrong wheels.
        updateEnergyWarning(
            energyWarningSelectionState100,
            energyWarningSelectionState10,
            energyWarningSelectionState1,
            onEnergyWarningChange,
        )
    }
}
