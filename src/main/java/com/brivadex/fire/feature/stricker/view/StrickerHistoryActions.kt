package com.brivadex.fire.feature.stricker.view

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.DataShowType
import com.brivadex.fire.feature.stricker.StrickerUtil
import com.brivadex.fire.feature.stricker.bean.StrickerGroup
import com.brivadex.fire.feature.stricker.bean.StrickerYearMonth
import com.brivadex.fire.shared.view.clickableNoIndication
import com.brivadex.fire.theme.MyColor
import java.util.HashMap

/*
 * The helpers StrickerHistoryContent calls by name.
 */

/** Deletes every chosen group (with its items), drops empty months, then asks for a reload. */
internal fun deleteChosenGroups(groupChosenMap: SnapshotStateMap<Long, Boolean>, reloadData: MutableState<Boolean>) {
    val chosen = groupChosenMap.filterValues { it }.keys.toList()
    chosen.forEach { StrickerUtil.deleteStrickerGroup(it) }
    StrickerUtil.getYearMonthList().forEach {
        if (StrickerUtil.getStrickerGroupsWithYearMonth(it.id).isEmpty()) StrickerUtil.deleteYearMonth(it)
    }
    // The rows write the same map while they compose, so the state changes on the main thread.
    Handler(Looper.getMainLooper()).post {
        chosen.forEach { groupChosenMap.remove(it) }
        reloadData.value = true
    }
}

/** Reads each stored month with its groups (newest first) into [list]; months without groups are skipped. */
internal fun loadYearMonthGroups(
    list: SnapshotStateList<HashMap<StrickerYearMonth, List<StrickerGroup>>>,
    reloadData: MutableState<Boolean>
) {
    val loaded = StrickerUtil.getYearMonthList().mapNotNull {
        val groups = StrickerUtil.getStrickerGroupsWithYearMonth(it.id)
        if (groups.isNotEmpty()) hashMapOf(it to groups) else null
    }
    // The rows read the list while they compose, so the state changes on the main thread.
    Handler(Looper.getMainLooper()).post {
        list.addAll(loaded)
        reloadData.value = false
    }
}

internal fun selectAllClick(groupChosenMap: SnapshotStateMap<Long, Boolean>) = SelectAllGroups(groupChosenMap)()

internal fun cancelClick(groupChosenMap: SnapshotStateMap<Long, Boolean>) = ClearGroups(groupChosenMap)()

/** AVG / MAX / MIN switch over the list; the chosen one is drawn on a lighter tab. */
@Composable
fun DataShowTypeHeader(dataShowType: MutableState<DataShowType>) {
    val titles = mapOf(
        DataShowType.AVG to R.string.avg,
        DataShowType.MAX to R.string.max,
        DataShowType.MIN to R.string.min
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .height(34.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        titles.forEach { (type, title) ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(
                        if (dataShowType.value == type) MyColor.color30 else Color.Transparent,
                        RoundedCornerShape(15.dp)
                    )
                    .clickableNoIndication(onClick = { dataShowType.value = type }),
                contentAlignment = Alignment.Center
            ) {
                Text(text = stringResource(id = title), color = Color.White, fontSize = 14.sp)
            }
        }
    }
}
