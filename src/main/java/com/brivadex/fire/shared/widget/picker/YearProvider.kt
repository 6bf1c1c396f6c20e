/*
 * Returns the selector state's current year each time it is called.
 */
package com.brivadex.fire.shared.widget.picker

private class YearProvider(private val selectorState: TimeSelectorState) : () -> Int {
    override fun invoke(): Int = selectorState.year
}
