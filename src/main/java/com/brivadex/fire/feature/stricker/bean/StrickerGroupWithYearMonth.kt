package com.brivadex.fire.feature.stricker.bean

import androidx.room.Embedded
import androidx.room.Relation

/**
 * 不同日期的测速纪录 Relation
 */
data class StrickerGroupWithYearMonth(
    @Embedded val strickerYearMonth: StrickerYearMonth,
    @Relation(
        parentColumn = "yearMonth_id",
        entityColumn = "yearMonth_id",
    )
    val strickerItems: List<StrickerGroup>
)
