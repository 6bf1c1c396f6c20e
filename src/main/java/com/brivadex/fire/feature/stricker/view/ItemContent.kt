package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.brivadex.fire.feature.stricker.DataShowType
import com.brivadex.fire.feature.stricker.ItemStatus
import com.brivadex.fire.feature.stricker.bean.StrickerGroup
import com.brivadex.fire.feature.stricker.bean.StrickerYearMonth

/**
 * Draws one group row and derives its NORMAL or CHOSEN status from the shared chosen map.
 */
class ItemContent(
    private val items: List<StrickerGroup>,
    private val groupChosenMap: SnapshotStateMap<Long, Boolean>,
    private val yearMonthGroupKV: Map.Entry<StrickerYearMonth, List<StrickerGroup>>,
    private val groupClick: (StrickerGroup, LineSum, String) -> Unit,
    private val listHasChosen: MutableState<Boolean>,
    private val dataShowType: MutableState<DataShowType>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val groupItem = items[index]
        // Stays NORMAL unless the map holds true for this group.
        var chosen = ItemStatus.NORMAL
        if (groupChosenMap.containsKey(groupItem.id)) {
            groupChosenMap.get(groupItem.id)?.let {
                chosen = if (it) ItemStatus.CHOSEN else ItemStatus.NORMAL
            }
        } else {
            // groups seen for the first time start out unchosen
            groupChosenMap[groupItem.id] = false
        }
        StrickerHistoryItemChildWithClick(
            index == 0,
            index == yearMonthGroupKV.value.lastIndex,
            listHasChosen.value,
            chosen,
            groupClick,
            remember(groupChosenMap) { GroupChosenToggle(groupChosenMap) },
            groupItem,
            dataShowType.value
        )
    }
}
