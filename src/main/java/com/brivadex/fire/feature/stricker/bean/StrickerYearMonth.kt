/*
 * Room entity storing one month as YearMonth text, defaulting to the current month in yyyy-MM
 * form.
 */
package com.brivadex.fire.feature.stricker.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.YearMonth

@Entity(tableName = "stricker_year_month")
data class StrickerYearMonth(
    val yearMonth: String = YearMonth.now().toString()) {
    /**
     * These body properties are left out of equals, hashCode and copy, and an id of 0 lets Room
     * assign the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "yearMonth_id")
    var id: Long = 0
    var createTime: Long = System.currentTimeMillis()

}
