/*
 * Builds pieces of the stricker main screen in Compose: a two-button save/clear row, a scrolling
 * table of temporary records, and three charts hosted through AndroidView. The table puts the
 * list's first element in its own row under a pinned unit header and puts the rest after it. The
 * line and bar charts both rebuild from the list in reverse order, so the list's first element
 * gets the highest x value. The notify helpers then fix the visible window and move toward that x.
 * createDataSet keeps every entry in a single data set at index 0, and getStrickerItemData chooses
 * which StrickerItem field to plot from the category and the unit.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.UnitEnergy
import com.brivadex.fire.feature.stricker.UnitMuzzleVelocity
import com.brivadex.fire.feature.stricker.UnitROF
import com.brivadex.fire.feature.stricker.bean.BBParam
import com.brivadex.fire.feature.stricker.bean.ChartType
import com.brivadex.fire.feature.stricker.bean.StrickerItem
import com.brivadex.fire.feature.stricker.bean.TmpStrickerItem
import com.brivadex.fire.feature.stricker.view.chart.MyHBarChart
import com.brivadex.fire.feature.stricker.view.chart.MyLineChart
import com.brivadex.fire.shared.view.clickableNoIndication
import com.brivadex.fire.theme.MyColor

/**
 * Lays out two equal-weight rounded buttons, which split the padded row width around a 25dp gap;
 * each button calls only its own callback through clickableNoIndication.
 */
@Composable
fun SaveClearRow(onSave: () -> Unit, onClear: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp, vertical = 10.dp)
            .height(50.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // 保存按钮
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(MyColor.color26, RoundedCornerShape(25.dp))
                .clickableNoIndication { onSave() },
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                stringResource(R.string.save),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 20.sp,
            )
        }
        // 间隔
        Spacer(modifier = Modifier.width(25.dp).fillMaxHeight())
        // 清除按钮
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(MyColor.color26, RoundedCornerShape(25.dp))
                .clickableNoIndication { onClear() },
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                stringResource(R.string.clear),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 20.sp,
            )
        }
    }
}

/**
 * The opt-in is required because stickyHeader is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TmpDataShowContentNum(showColor: Boolean, energyWarning: String, bbParam: BBParam, strickerItems: List<TmpStrickerItem>, unitMuzzleVelocity: UnitMuzzleVelocity, unitROF: UnitROF, unitEnergy: UnitEnergy) {
    val state = rememberLazyListState()
    // Keyed on the count alone, so the effect restarts and scrolls back to the top on any add or
    // remove; an item whose values change while the count stays the same does not scroll the list.
    LaunchedEffect(strickerItems.size) {
        state.animateScrollToItem(0)
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(14.dp)).background(MyColor.color26),
        state = state,
    ) {
        // Colour per column, keyed 0..3; only the first row receives it, together with showColor.
        val colorMap = mapOf(
            0 to Color.White,
            1 to MyColor.colorFF9F0A,
            2 to MyColor.colorA547FF,
            3 to MyColor.colorFFD60A,
        )
        // Stays pinned at the top while the records scroll beneath it.
        stickyHeader {
            TmpDataShowContentNumHeader(unitMuzzleVelocity, unitROF, unitEnergy)
        }
        if (strickerItems.isNotEmpty()) {
            item {
                // The helper returns a function of the item scope, and that function is called
                // here with this LazyItemScope.
                TmpDataShowContentNumItemContent(
                    strickerItems,
                    unitMuzzleVelocity,
                    unitROF,
                    unitEnergy,
                    energyWarning,
                    showColor,
                    colorMap,
                    bbParam,
                )(this)
                // 第一个是特殊的，需要单独处理
            }
        }
        if (strickerItems.size > 1) {
            // The tail is copied so that items' index maps straight into it; for example, with 5
            // records the tail holds 4 and index 0 is strickerItems[1].
            val newStrikerItem = strickerItems.subList(1, strickerItems.size).toList()
            items(newStrikerItem.size) { index ->
                TmpDataShowContentNumItem(
                    newStrikerItem,
                    unitMuzzleVelocity,
                    unitROF,
                    unitEnergy,
                    energyWarning,
                    "MainWidget",
                    bbParam,
                )(this, index)
            }
        }
    }
}

/**
 * Draws up to four centred titles from string resources keyed 0..3, each with weight 1.
 */
@Composable
internal fun DataNumTitle(unitMap: Map<Int, Int>) {
    Row(
        modifier = Modifier.height(30.dp).fillMaxWidth().background(MyColor.color213A53)
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        for (index in 0..3) {
            // A missing key skips both the title and its spacer, and the remaining titles widen to
            // fill the row.
            unitMap[index]?.let { show ->
                Box(
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        stringResource(show),
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = 14.sp,
                    )
                }
                // The spacer follows indices 0..2 only, so no gap trails column 3; if key 3 is
                // absent, the spacer after column 2 still remains.
                if (index < 3) {
                    Spacer(modifier = Modifier.fillMaxHeight().width(10.dp))
                }
            }
        }
    }
}

@Composable
fun TmpDataShowContentChart(strickerItems: List<TmpStrickerItem>, unitMuzzleVelocity: UnitMuzzleVelocity, unitROF: UnitROF, unitEnergy: UnitEnergy) {
    // Holds one chart type per chart, and all three start as LINE. It is remembered state, so a
    // change made through it survives and causes recomposition.
    val chartTypeList = remember {
        mutableStateListOf(ChartType.LINE, ChartType.LINE, ChartType.LINE)
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Color.Transparent),
    ) {
        val colorMap =
            mapOf(
                0 to Color.White,
                1 to MyColor.colorFF9F0A,
                2 to MyColor.colorA547FF,
                3 to MyColor.colorFFD60A,
            )
        // Title resource per column: key 0 is the record-number label and keys 1..3 follow the
        // chosen velocity, rate-of-fire and energy units.
        val showT =
            mapOf(
                0 to R.string.No_,
                1 to if (unitMuzzleVelocity == UnitMuzzleVelocity.M_S) {
                    R.string.m_s
                } else {
                    R.string.ft_s
                },
                2 to if (unitROF == UnitROF.RPS) {
                    R.string.rps
                } else {
                    R.string.rpm
                },
                3 to if (unitEnergy == UnitEnergy.Joule) {
                    R.string.Joule
                } else {
                    R.string.J_cm2
                },
            )
        // Whether each data category is shown in its default unit
        val isDefaultUnit = mapOf(
            0 to (unitMuzzleVelocity == UnitMuzzleVelocity.M_S),
            1 to (unitROF == UnitROF.RPS),
            2 to (unitEnergy == UnitEnergy.Joule),
        )
        // Exactly three chart items, with index 0..2.
        items(3) { index ->
            TmpDataShowContentChartItem(index, showT, chartTypeList, colorMap, isDefaultUnit, strickerItems)
        }
    }
}

/**
 * The factory runs when the view is created and builds the initial entries; update runs on each
 * recomposition and redraws only when the list becomes empty or its size changes.
 */
@Composable
internal fun ChartLine(dataCategory: Int, isDefaultUnit: Boolean, color: Int, strickerItems: List<TmpStrickerItem>) {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            MyLineChart(context).apply {
                initStyle(50f, 0f, color)
                xAxis.setDrawLabels(true)
                (data as LineData).clearValues()
                if (strickerItems.isNotEmpty()) { // 判断初始是否有数据，有则处理
                    // Reversing places the last list element at x=1. For [a, b, c], c goes to x=1,
                    // b to x=2 and a to x=3. Inside run, entryCount belongs to the data set, so
                    // each entry lands one past the previous one.
                    for (mStrickerItem in strickerItems.reversed()) {
                        // This local value hides the chart's data property, which is why the next
                        // line reaches it through this@apply.
                        val data = getStrickerItemData(dataCategory, isDefaultUnit, mStrickerItem.strickerItem)
                        createDataSet(this).run {
                            (this@apply.data as LineData).addEntry(Entry(this.entryCount.toFloat() + 1, data), 0)
                        }
                    }
                    notifyLineData(this)
                }
            }
        },
        update = { myLineChart ->
            if (strickerItems.isEmpty()) { // 没有任何数据
                // Clearing only when entries exist keeps an already empty chart from being cleared
                // again on every recomposition; the x labels are hidden while the chart is empty.
                if ((myLineChart.data as LineData).entryCount > 0) {
                    myLineChart.apply {
                        xAxis.setDrawLabels(false)
                        clearValues()
                    }
                }
            } else { // 有数据
                // On a change in size the entries are rebuilt from the whole list, in the same
                // 1..n sequence as the factory builds them.
                if (strickerItems.size != (myLineChart.data as LineData).entryCount) {
                    myLineChart.apply {
                        xAxis.setDrawLabels(true)
                        (data as LineData).clearValues()
                        for (mStrickerItem in strickerItems.reversed()) {
                            val data = getStrickerItemData(dataCategory, isDefaultUnit, mStrickerItem.strickerItem)
                            createDataSet(this).run {
                                (this@apply.data as LineData).addEntry(Entry(this.entryCount.toFloat() + 1, data), 0)
                            }
                        }
                        notifyLineData(this)
                    }
                }
            }
        },
    )
}

/**
 * Mirrors ChartLine with a horizontal bar chart: the same reversed 1..n x positions and the same
 * rebuild-on-size-change rule, ending in notifyBarData.
 */
@Composable
internal fun ChartBar(dataCategory: Int, isDefaultUnit: Boolean, color: Int, strickerItems: List<TmpStrickerItem>) {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            MyHBarChart(context).apply {
                initStyle(50f, 0f, color)
                xAxis.setDrawLabels(true)
                (data as BarData).clearValues()
                if (strickerItems.isNotEmpty()) { // 判断初始是否有数据，有则处理
                    for (mStrickerItem in strickerItems.reversed()) {
                        val data = getStrickerItemData(dataCategory, isDefaultUnit, mStrickerItem.strickerItem)
                        createDataSet(this).run {
                            (this@apply.data as BarData).addEntry(BarEntry(this.entryCount.toFloat() + 1, data), 0)
                        }
                    }
                    notifyBarData(this)
                }
            }
        },
        update = { myHBarChart ->
            if (strickerItems.isEmpty()) { // 没有任何数据
                if ((myHBarChart.data as BarData).entryCount > 0) {
                    // The empty case hides the labels and clears the chart, but only if it
                    // currently holds entries.
                    myHBarChart.apply { xAxis.setDrawLabels(false); clearValues() }
                }
            } else { // 有数据
                // This uses the same rule as the line chart: a change in size rebuilds the bars
                // from the whole list.
                if (strickerItems.size != (myHBarChart.data as BarData).entryCount) {
                    myHBarChart.apply {
                        xAxis.setDrawLabels(true)
                        (data as BarData).clearValues()
                        for (mStrickerItem in strickerItems.reversed()) {
                            val data = getStrickerItemData(dataCategory, isDefaultUnit, mStrickerItem.strickerItem)
                            createDataSet(this).run {
                                (this@apply.data as BarData).addEntry(BarEntry(this.entryCount.toFloat() + 1, data), 0)
                            }
                        }
                        notifyBarData(this)
                    }
                }
            }
        },
    )
}

/**
 * Returns the data set at index 0, creating and attaching one through createSet when there is
 * none. After the data has been cleared, the first add therefore starts a fresh set, and every
 * later add reuses it.
 */
private fun createDataSet(myLineChart: MyLineChart): ILineDataSet {
    var dataSet = (myLineChart.data as LineData).getDataSetByIndex(0)
    if (dataSet == null) {
        myLineChart.createSet().run {
            (myLineChart.data as LineData).addDataSet(this)
            dataSet = this
        }
    }
    return dataSet as ILineDataSet
}

/**
 * Bar counterpart of the line helper, with the same single-set rule at index 0.
 */
private fun createDataSet(myhBarChart: MyHBarChart): IBarDataSet {
    var dataSet = (myhBarChart.data as BarData).getDataSetByIndex(0)
    if (dataSet == null) {
        myhBarChart.createSet().run {
            (myhBarChart.data as BarData).addDataSet(this)
            dataSet = this
        }
    }
    return dataSet as IBarDataSet
}

/**
 * The data is recalculated first so that the window settings apply to the new x span.
 */
private fun notifyLineData(myLineChart: MyLineChart) {
    myLineChart.notifyDataSetChanged()
    // Equal maximum and minimum lock the window at 14 x units, so the user cannot zoom it.
    myLineChart.setVisibleXRangeMaximum(14f)
    myLineChart.setVisibleXRangeMinimum(14f)
    // Moves toward x = entry count, the position of the list's first element. With 20 entries the
    // view scrolls toward x=20 instead of staying at x=1.
    myLineChart.moveViewToX((myLineChart.data as LineData).entryCount.toFloat())
}

/**
 * Same sequence as the line chart, but the window is 10 x units wide. Each bar is 0.3 units wide,
 * so bars at consecutive whole x values leave gaps between them.
 */
private fun notifyBarData(myhBarChart: MyHBarChart) {
    myhBarChart.notifyDataSetChanged()
    (myhBarChart.data as BarData).barWidth = 0.3f
    myhBarChart.setVisibleXRangeMaximum(10f)
    myhBarChart.setVisibleXRangeMinimum(10f)
    myhBarChart.moveViewToX((myhBarChart.data as BarData).entryCount.toFloat())
}

/**
 * Category 0 is velocity, 1 is rate of fire and 2 is energy; the "0" field serves the default unit
 * and the "1" field the other unit. For example, category 2 with a non-default unit returns
 * kineticEnergy1.
 */
private fun getStrickerItemData(dataCategory: Int, isDefaultUnit: Boolean, strickerItem: StrickerItem): Float {
    return when (dataCategory) {
        // Any category outside 0..2 falls through to the velocity fields in the else branch.
        0 -> if (isDefaultUnit) strickerItem.muzzleVelocity0 else strickerItem.muzzleVelocity1
        1 -> if (isDefaultUnit) strickerItem.rateOfFire0 else strickerItem.rateOfFire1
        2 -> if (isDefaultUnit) strickerItem.kineticEnergy0 else strickerItem.kineticEnergy1
        else -> if (isDefaultUnit) strickerItem.muzzleVelocity0 else strickerItem.muzzleVelocity1
    }
}
