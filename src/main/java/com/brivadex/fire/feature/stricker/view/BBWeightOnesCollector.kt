/*
 * Collects Int emissions and makes the same BBWheelPickerSheetUpdate call on each, with all six
 * diameter and weight picker states and onBBChange. It matches the other five BB collectors except
 * for its name.
 */
package com.brivadex.fire.feature.stricker.view

import com.brivadex.fire.shared.widget.picker.FWheelPickerState

import kotlinx.coroutines.flow.FlowCollector

class BBWeightOnesCollector(
    private val diameterSelectionState100: FWheelPickerState,
    private val diameterSelectionState10: FWheelPickerState,
    private val diameterSelectionState1: FWheelPickerState,
    private val weightSelectionState100: FWheelPickerState,
    private val weightSelectionState10: FWheelPickerState,
    private val weightSelectionState1: FWheelPickerState,
    private val onBBChange: (Int, Int) -> Unit
) : FlowCollector<Int> {
    /**
     * The emitted value is not forwarded; only the stored states and callback reach the call, so
     * every emission triggers it, even an unchanged value.
     */
    override suspend fun emit(value: Int) {
        BBWheelPickerSheetUpdate(
            diameterSelectionState100,
            diameterSelectionState10,
            diameterSelectionState1,
            weightSelectionState100,
            weightSelectionState10,
            weightSelectionState1,
            onBBChange
        )
    }
}
