package com.brivadex.fire.shared.widget.picker

import java.util.Calendar

/** The value lists of the time selector wheels. */
internal object DateTimeUtils {
    val yearsList: List<String> = (1970..2100).map { it.toString() }
    val monthsList: List<String> = (1..12).map { it.toString() }
    val hoursList: List<String> = (0..23).map { it.toString() }
    val minuteList: List<String> = (0..59).map { it.toString() }

    /** Days 1..n of the given month (1-based). */
    fun getDaysList(year: Int, month: Int): List<Int> {
        val calendar = Calendar.getInstance().apply { set(year, month - 1, 1) }
        return (1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)).toList()
    }
}
