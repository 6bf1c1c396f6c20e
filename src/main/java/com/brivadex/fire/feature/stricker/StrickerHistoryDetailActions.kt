/*
 * Loads a stored Stricker group and renders its detail screen. loadGroupData reads the group on
 * the calling coroutine's dispatcher. On the main thread it then sets the activity's group, the BB
 * parameters and the shot list, and only then recomputes the totals. DetailContent shows the
 * toolbar, an AVG/MAX/MIN header over the totals box, and the shot tab, and copies the header's
 * selection into the view model.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.brivadex.fire.feature.stricker.bean.TmpStrickerItem
import com.brivadex.fire.feature.stricker.view.DataShowTypeHeader
import com.brivadex.fire.feature.stricker.view.StrickerCommonToolBar
import com.brivadex.fire.feature.stricker.view.StrikerMainDataTab
import com.brivadex.fire.shared.widget.finishWithAnim
import com.brivadex.fire.theme.MyColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the stored group [StrickerHistoryDetailActivityNew.groupId] with its shots: the group's
 * stored statistics and BB parameters fill the totals, the shots are listed newest first.
 */
internal suspend fun loadGroupData(activity: StrickerHistoryDetailActivityNew) {
    // Only the first result is used; when there is none, nothing on the activity or view model
    // changes.
    val groupWithItems = StrickerUtil.getStrickerItems(activity.groupId).firstOrNull() ?: return
    // All activity and view model updates run on the main thread.
    withContext(Dispatchers.Main) {
        activity.tmpStrickerGroup = groupWithItems.strickerGroup
        activity.viewModel.updateBBParam(groupWithItems.strickerGroup.bbParam)
        // Clearing first keeps a repeated load from duplicating shots.
        activity.viewModel.tmpStrickerItems.clear()
        // Inserting at index 0 reverses the list while the numbers keep storage order: three
        // stored shots show as items 3, 2, 1.
        groupWithItems.strickerItems.forEachIndexed { i, item ->
            activity.viewModel.tmpStrickerItems.add(0, TmpStrickerItem(i + 1, item))
        }
        // Totals are recomputed only once the list is complete.
        activity.updateViewModelTotalData(activity)
    }
}

/** Toolbar with the group's time, AVG/MAX/MIN switch over the totals, then the shot list / chart. */
@Composable
internal fun DetailContent(dataType: String, activity: StrickerHistoryDetailActivityNew) {
    // dataType must be a DataShowType name, or valueOf throws; remember keeps the user's choice
    // across recompositions but ignores later changes to dataType.
    val dataShowType = remember { mutableStateOf(DataShowType.valueOf(dataType)) }
    // Copies each new selection into the view model, and also copies the first one when the screen
    // is first composed.
    LaunchedEffect(dataShowType.value) { activity.viewModel.dataShowType = dataShowType.value }
    Column(modifier = Modifier.fillMaxSize().background(MyColor.black19)) {
        StrickerCommonToolBar(
            Modifier.statusBarsPadding().navigationBarsPadding(),
            activity.timeString,
            onBackClick = { activity.finishWithAnim() }
        )
        // Fixed 160 dp block: the header takes its own height and weight(1f) gives the rest to the
        // totals row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp)
                .height(160.dp)
        ) {
            DataShowTypeHeader(dataShowType)
            activity.TotalDataContentRow(
                Modifier.weight(1f).clip(RoundedCornerShape(15.dp)).background(MyColor.color26).padding(7.dp)
            )
        }
        StrikerMainDataTab(Modifier.fillMaxWidth().weight(1f), activity.viewModel, false)
    }
}
