/*
 * Content scope that does nothing except expose the FWheelPickerState it receives.
 */
package com.brivadex.fire.shared.widget.picker

internal class WheelPickerContentScopeImpl(override val state: FWheelPickerState) :
    FWheelPickerContentScope
