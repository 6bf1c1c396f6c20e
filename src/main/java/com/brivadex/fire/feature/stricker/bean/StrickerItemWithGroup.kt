package com.brivadex.fire.feature.stricker.bean

import androidx.room.Embedded
import androidx.room.Relation

/**
 *  测速纪录日期中包含的测速纪录
 */
data class StrickerItemWithGroup(
    @Embedded val strickerGroup: StrickerGroup,
    @Relation(
        parentColumn = "group_id",
        entityColumn = "group_id",
    )
    val strickerItems: List<StrickerItem>
)
