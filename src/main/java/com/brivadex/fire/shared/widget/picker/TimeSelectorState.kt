/*
 * Holds year, month, day, hour and minute as Compose state seeded from initTime, along with the
 * option lists for each wheel. dayList and time are derived states, so they update when the fields
 * they read change.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.Calendar
import java.util.Date

/**
 * State of TimeSelector
 * */
class TimeSelectorState(private val initTime: Date) {
    /**
     * time reuses this one Calendar and changes it on every recomputation.
     */
    private val calendar = Calendar.getInstance().apply {
        time = initTime
    }

    var year by mutableStateOf(calendar.get(Calendar.YEAR))
    var month by mutableStateOf(calendar.get(Calendar.MONTH) + 1) // Calendar.MONTH is zero-based
    var day by mutableStateOf(calendar.get(Calendar.DAY_OF_MONTH))
    var hour by mutableStateOf(calendar.get(Calendar.HOUR_OF_DAY))
    var minute by mutableStateOf(calendar.get(Calendar.MINUTE))

    val yearList = DateTimeUtils.yearsList
    val monthList = DateTimeUtils.monthsList
    /**
     * Recomputes only when year or month changes, and turns each day number into text for the
     * wheel.
     */
    val dayList by derivedStateOf {
        DateTimeUtils.getDaysList(year, month).map { it.toString() }
    }
    val hourList = DateTimeUtils.hoursList
    val minuteList = DateTimeUtils.minuteList

    val time by derivedStateOf {
        // With month 3 the Calendar gets index 2; seconds and milliseconds keep their values from
        // initTime because set leaves them unchanged.
        calendar.set(year, month - 1, day, hour, minute) // month - 1 because Calendar.MONTH is zero-based
        calendar.time // get result
    }
}
