/*
 * Acts as a FlowCollector of Int: each emission passes the three stored wheel states and the
 * change callback to updateEnergyWarning. The emitted value is not read, so any emission triggers
 * the same work.
 */
package com.brivadex.fire.feature.stricker.view

import com.brivadex.fire.shared.widget.picker.FWheelPickerState
import kotlinx.coroutines.flow.FlowCollector

internal class EnergyWarningSelectionCollector3(
    private val energyWarningSelectionState100: FWheelPickerState,
    private val energyWarningSelectionState10: FWheelPickerState,
    private val energyWarningSelectionState1: FWheelPickerState,
    private val onEnergyWarningChange: (Float) -> Unit,
) : FlowCollector<Int> {
    // The emitted index is ignored; the value is rebuilt from all three wheels.
    override suspend fun emit(value: Int) {
        // All three states have the same type, so passing them in a different order would still
        // compile. The order 100, 10, 1 must match updateEnergyWarning's parameter order.
        updateEnergyWarning(
            energyWarningSelectionState100,
            energyWarningSelectionState10,
            energyWarningSelectionState1,
            onEnergyWarningChange,
        )
    }
}
