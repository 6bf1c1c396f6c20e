/*
 * Acts as a FlowCollector of Int: whenever the upstream flow emits, updateEnergyWarning receives
 * the three stored wheel states and the change callback. The emitted value is unused.
 */
package com.brivadex.fire.feature.stricker.view

import com.brivadex.fire.shared.widget.picker.FWheelPickerState
import kotlinx.coroutines.flow.FlowCollector

internal class EnergyWarningSelectionCollector5(
    private val energyWarningSelectionState100: FWheelPickerState,
    private val energyWarningSelectionState10: FWheelPickerState,
    private val energyWarningSelectionState1: FWheelPickerState,
    private val onEnergyWarningChange: (Float) -> Unit,
) : FlowCollector<Int> {
    // The emitted index is ignored; the value is rebuilt from all three wheels.
    override suspend fun emit(value: Int) {
        // The three same-typed states are passed in the order 100, 10, 1. This order must line up
        // with updateEnergyWarning's parameters, or the wrong wheels are used without a compile
        // error.
        updateEnergyWarning(
            energyWarningSelectionState100,
            energyWarningSelectionState10,
            energyWarningSelectionState1,
            onEnergyWarningChange,
        )
    }
}
