/*
 * Renders a history list of saved shot groups under sticky year–month headers, plus a bottom bar
 * for selecting all or cancelling. StrickerHistoryContent owns the state: a reload flag that
 * drives loading on the IO dispatcher, the list of year–month maps it loads into, and a map from
 * group id to chosen flag. That map decides whether tapping a row opens the group or passes it to
 * the choose callback. StrickerHistoryItemChildWithClick decides what a tap on a row does, and
 * StrickerHistoryItemChild picks each measurement's unit from its type flag.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.DataShowType
import com.brivadex.fire.feature.stricker.ItemStatus
import com.brivadex.fire.feature.stricker.StrickerUtil
import com.brivadex.fire.feature.stricker.bean.StrickerGroup
import com.brivadex.fire.feature.stricker.bean.StrickerYearMonth
import com.brivadex.fire.theme.MyColor

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * deleteClickCount acts as a trigger that starts a delete each time it changes to a positive
 * value. groupClick receives the group id, the current show type and the formatted create time.
 * toggleDeleteBtnShow is told each time "any group chosen" flips.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StrickerHistoryContent(
    deleteClickCount: Int,
    groupClick: (groupId: Long, dataShowType: DataShowType, timeDesc: String) -> Unit,
    toggleDeleteBtnShow: (isShow: Boolean) -> Unit
) {
    // Starts true so the first composition loads the history. The load effect below is keyed on
    // this value, so it only reruns after the flag has gone false and back to true.
    val reloadData = remember {
        mutableStateOf(true)
    }
    //Pair<时间拆分(yyyy,mm), 列表>
    val yearMonthGroupedMap = remember {
        mutableStateListOf<HashMap<StrickerYearMonth, List<StrickerGroup>>>()
    }
    // Group id to chosen flag. A group with no entry in the map counts for neither of the two
    // flags below, since both only test the stored values.
    val groupChosenMap = remember {
        mutableStateMapOf<Long, Boolean>()
    }
    // Keyed on whether any value is true, so this block reruns only when that answer flips, and it
    // notifies toggleDeleteBtnShow from composition at that moment. Example: choosing a first
    // group flips the key from false to true and calls toggleDeleteBtnShow(true); choosing a
    // second group changes nothing.
    val listHasChosen = remember(groupChosenMap.containsValue(true)) {
        val hasChosen = groupChosenMap.containsValue(true)
        toggleDeleteBtnShow(hasChosen)
        mutableStateOf(hasChosen)
    }
    // True when no stored value is false, which also holds for an empty map; it picks the
    // select-all icon in the bottom bar.
    val listAllChosen = remember(groupChosenMap.containsValue(false)) {
        val hasChosen = groupChosenMap.containsValue(false)
        mutableStateOf(!hasChosen)
    }

    // Reruns each time the count changes, and the zero check skips the initial composition so
    // nothing is deleted on entry. The delete helper gets the chosen map and the reload flag and
    // runs on the IO dispatcher.
    LaunchedEffect(deleteClickCount) {
        if (deleteClickCount > 0) {
            withContext(Dispatchers.IO) {
                deleteChosenGroups(groupChosenMap, reloadData)
            }
        }
    }
    // Keyed on the remembered map instance, which never changes, so these two effects run once
    // when the screen enters composition.
    LaunchedEffect(groupChosenMap) {
        listHasChosen.value = groupChosenMap.containsValue(true)
    }
    LaunchedEffect(groupChosenMap) {
        listAllChosen.value = !groupChosenMap.containsValue(false)
    }

    // Clears the sections on the main thread before launching the loader on IO, so old rows vanish
    // while new ones are fetched into the same list.
    LaunchedEffect(reloadData.value) {
        if (reloadData.value) {
            yearMonthGroupedMap.clear()
            launch(Dispatchers.IO) {
                loadYearMonthGroups(yearMonthGroupedMap, reloadData)
            }
        }
    }

    // Defaults to AVG and is passed as state to the header and to every row, so its current value
    // decides which figure each row shows.
    val dataShowType = remember {
        mutableStateOf(DataShowType.AVG)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier
                .background(MyColor.black19)
                .padding(horizontal = 17.dp)
                .fillMaxSize(),
        ) {
            item { DataShowTypeHeader(dataShowType) }
            // Each loaded map may hold several year–month entries. mapKeys is used only to walk
            // them, in the HashMap's iteration order, and its result is discarded. Every entry
            // yields a sticky header, one item per group and its own SelectionFooter.
            yearMonthGroupedMap.forEach { yearMonthGroups ->
                yearMonthGroups.mapKeys { entry ->
                    stickyHeader {
                        YearMonthHeader(entry)
                    }
                    items(entry.value.size) { index ->
                        StrickerGroupItem(
                            entry.value, index, groupChosenMap, entry,
                            groupClick, listHasChosen, dataShowType
                        )
                    }
                    item { SelectionFooter(listHasChosen) }
                }
            }
        }
        // The offset lambdas return the bar's full height, so it slides in from, and out to, just
        // below the bottom edge while fading.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.BottomStart),
            visible = listHasChosen.value,
            enter = fadeIn().plus(slideInVertically(initialOffsetY = { it })),
            exit = fadeOut().plus(slideOutVertically(targetOffsetY = { it })),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(83.dp)
                    .alpha(0.9f)
                    .background(MyColor.color737C8C)
                    .padding(horizontal = 30.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // clickable comes before padding, so the 10dp padding is part of the touch area.
                Row(modifier = Modifier
                    .background(Color.Transparent)
                    .clickable {
                        selectAllClick(groupChosenMap)
                    }
                    .padding(10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    // Shows the chosen icon only while listAllChosen holds.
                    Image(
                        painter = painterResource(id = if (listAllChosen.value) R.drawable.stricker_history_item_icon_chosen else R.drawable.stricker_history_item_icon_normal),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .size(25.dp),
                        contentScale = ContentScale.FillBounds,
                    )
                    Text(
                        text = stringResource(R.string.select_all),
                        color = MyColor.orange9500, fontSize = 16.sp
                    )
                }
                // Takes the free width so the cancel button sits at the far end of the bar.
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier
                        .clickable {
                            cancelClick(groupChosenMap)
                        }
                        .padding(10.dp)
                ) {
                    Text(
                        text = stringResource(R.string.cancel),
                        color = Color.White, fontSize = 16.sp
                    )
                }
            }
        }
    }
}

/**
 * Wraps one row in a background whose top and bottom corners are rounded by the two flags, so
 * stacked rows can join into one rounded block. A tap on the row passes the group to groupChosen
 * while listHasChosen is set. Otherwise the tap opens the group with its id, the current show type
 * and its formatted create time. A tap on the row's icon always calls groupChosen, even when
 * nothing is chosen yet.
 */
@Composable
fun StrickerHistoryItemChildWithClick(
    topRadius: Boolean,
    bottomRadius: Boolean,
    listHasChosen: Boolean,
    itemStatus: ItemStatus,
    groupClick: (groupId: Long, dataShowType: DataShowType, timeDesc: String) -> Unit,
    groupChosen: (StrickerGroup) -> Unit,
    strickerGroup: StrickerGroup,
    dataShowType: DataShowType
) {
    Box(modifier = Modifier
        .background(
            MyColor.color26, shape = RoundedCornerShape(
                topStart = if (topRadius) 10.dp else 0.dp,
                topEnd = if (topRadius) 10.dp else 0.dp,
                bottomEnd = if (bottomRadius) 10.dp else 0.dp,
                bottomStart = if (bottomRadius) 10.dp else 0.dp,
            )
        )
        .clickable {
            if (listHasChosen) {
                groupChosen(strickerGroup)
            } else {
                groupClick(
                    strickerGroup.id,
                    dataShowType,
                    StrickerUtil.formatTime(strickerGroup.createTime)
                )
            }
        }
    ) {
        StrickerHistoryItemChild(type = dataShowType,
            group = strickerGroup,
            status = itemStatus,
            chosenClick = {
                groupChosen(strickerGroup)
            })
    }
}

/**
 * Lays out a 56dp row: a selection icon, three measurement columns sharing the remaining width,
 * the BB size and time column, and a trailing arrow. Only the icon is clickable here; status picks
 * between the chosen and normal image.
 */
@Composable
private fun StrickerHistoryItemChild(
    type: DataShowType,
    group: StrickerGroup,
    status: ItemStatus,
    chosenClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = if (status == ItemStatus.CHOSEN) R.drawable.stricker_history_item_icon_chosen else R.drawable.stricker_history_item_icon_normal),
            contentDescription = "",
            modifier = Modifier
                .size(20.dp)
                .clickable { chosenClick() },
            contentScale = ContentScale.FillBounds,
        )
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The three lists are index-aligned: 0 is muzzle velocity, 1 is rate of fire and 2 is
            // kinetic energy. Each colour is used for both the value and its unit label.
            val colors = listOf(MyColor.colorFF9F0A, MyColor.colorA547FF, MyColor.colorFFD60A)
            val values = mutableListOf("", "", "")
            val names = mutableListOf("", "", "")
            // Each measurement's boolean type flag picks the unit. True gives the m_s, rps and
            // Joule labels; false gives ft_s, rpm and J_cm2. The matching getter formats the
            // figure for the current show type.
            if (group.muzzleVelocity.muzzleVelocityType) {
                names[0] = stringResource(R.string.m_s)
                values[0] = group.muzzleVelocity.getMPerS(type)
            } else {
                names[0] = stringResource(R.string.ft_s)
                values[0] = group.muzzleVelocity.getFtPerS(type)
            }
            if (group.rateOfFire.rateOfFireType) {
                names[1] = stringResource(R.string.rps)
                values[1] = group.rateOfFire.getRPS(type)
            } else {
                names[1] = stringResource(R.string.rpm)
                values[1] = group.rateOfFire.getRPM(type)
            }
            if (group.kineticEnergy.kineticEnergyType) {
                names[2] = stringResource(R.string.Joule)
                values[2] = group.kineticEnergy.getJoule(type)
            } else {
                names[2] = stringResource(R.string.J_cm2)
                // The per-area energy figure also needs the BB diameter, taken from the group's
                // bbParam.
                values[2] = group.kineticEnergy.getJPerCM(type, group.bbParam.bbDiameter)
            }
            for (index in values.indices) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // One line with ellipsis keeps a long value from growing past the fixed 56dp
                    // row height.
                    Text(
                        text = values[index],
                        color = colors[index], fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        modifier = Modifier.padding(top = 3.dp),
                        text = names[index],
                        color = colors[index], fontSize = 11.sp
                    )
                }
            }
        }
        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.Center,
        ) {
            // Both values are inserted in their string form, so a diameter of 6.0 and a weight of
            // 0.2 read "6.0 mm / 0.2 g".
            Text(
                text = "${group.bbParam.bbDiameter} mm / ${group.bbParam.bbWeight} g",
                color = MyColor.color8E8E93, fontSize = 14.sp
            )
            Text(
                modifier = Modifier.padding(top = 3.dp),
                text = StrickerUtil.formatTime(group.createTime),
                color = MyColor.colorEBEBF5, fontSize = 11.sp
            )
        }
        Image(
            painter = painterResource(id = R.drawable.stricker_history_item_arrow),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 7.dp)
                .size(20.dp),
            contentScale = ContentScale.FillBounds,
        )
    }
}
