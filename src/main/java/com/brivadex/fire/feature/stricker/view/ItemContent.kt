/*
 * Renders one group row. It looks up the group's chosen flag in the shared map and works out
 * whether the row is first or last in its year-month block. It then passes these, with a
 * remembered toggle, to the clickable row composable.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.brivadex.fire.feature.stricker.DataShowType
import com.brivadex.fire.feature.stricker.ItemStatus
import com.brivadex.fire.feature.stricker.bean.StrickerGroup
import com.brivadex.fire.feature.stricker.bean.StrickerYearMonth

@Composable
fun StrickerGroupItem(
    items: List<StrickerGroup>,
    index: Int,
    groupChosenMap: SnapshotStateMap<Long, Boolean>,
    yearMonthGroupKV: Map.Entry<StrickerYearMonth, List<StrickerGroup>>,
    groupClick: (Long, DataShowType, String) -> Unit,
    listHasChosen: MutableState<Boolean>,
    dataShowType: MutableState<DataShowType>,
) {
    val groupItem = items[index]
    var chosen = ItemStatus.NORMAL
    // Unseen ids are registered as false because select-all only sets entries already in the map.
    if (groupChosenMap.containsKey(groupItem.id)) {
        groupChosenMap.get(groupItem.id)?.let {
            chosen = if (it) ItemStatus.CHOSEN else ItemStatus.NORMAL
        }
    } else {
        // groups seen for the first time start out unchosen
        groupChosenMap[groupItem.id] = false
    }
    // The last row is judged against the block's own list: with 3 groups, index 2 is last.
    // remember keeps one toggle for each map instance across recompositions.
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
