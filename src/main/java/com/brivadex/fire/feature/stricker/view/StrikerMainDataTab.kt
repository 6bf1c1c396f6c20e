/*
 * Shows a two-tab icon row above a horizontal pager that switches between a numeric view and a
 * chart view of the view model's striker items. One pager state drives both parts, so tapping a
 * tab scrolls the pager and swiping the pager moves the tab selection. Each tab animates its own
 * background colour from that shared page value. Both pages read the same items and unit values
 * from the view model on each composition.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.animation.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.model.StrickerSettingViewModel
import com.brivadex.fire.theme.MyColor
import kotlinx.coroutines.launch

/**
 * The opt-in is required because rememberPagerState and HorizontalPager are experimental
 * foundation APIs.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StrikerMainDataTab(
    modifier: Modifier,
    viewModel: StrickerSettingViewModel,
    showColor: Boolean,
) {
    // List order sets page order: index 0 is the number icon and index 1 the chart icon, which
    // must match the when branches in the pager below.
    val tabItems =
        listOf<Int>(
            R.drawable.stricker_data_show_number,
            R.drawable.stricker_data_show_chart
        )
    // The page count follows the icon list, so it is 2 here; an extra icon would add a page that
    // falls into the chart branch.
    val pagerState = rememberPagerState(pageCount = { tabItems.size })
    // The scope is needed because scrollToPage is a suspend function and tab clicks are plain
    // callbacks.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The indicator is empty, so the animated tab background is the only visual cue for the
        // selected tab.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier =
            Modifier
                .padding(horizontal = 17.dp)
                .background(Color.Transparent)
                .clip(RoundedCornerShape(10.dp))
                .height(38.dp),
            backgroundColor = MyColor.color26,
            indicator = { },
            tabs = {
                tabItems.forEachIndexed { index, iconId ->
                    val backgroundColor = remember { Animatable(MyColor.color26) }
                    // Animate the tab background between the selected and unselected colors
                    LaunchedEffect(pagerState.currentPage == index) {
                        // The effect is keyed on whether this tab is selected, so it restarts only
                        // when that flag flips. Moving from page 0 to page 1 restarts both
                        // effects: tab 1 animates to color213A53 and tab 0 back to color26. Every
                        // tab starts at color26, so the initially selected tab animates in on
                        // first composition.
                        backgroundColor.animateTo(
                            if (pagerState.currentPage == index) {
                                MyColor.color213A53
                            } else {
                                MyColor.color26
                            }
                        )
                    }
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = {
                            coroutineScope.launch {
                                // This jumps straight to the page without a scroll animation; the
                                // new currentPage then recomposes the tab row.
                                pagerState.scrollToPage(index)
                            }
                        },
                        modifier =
                        Modifier
                            .padding(7.dp)
                            .background(
                                color = backgroundColor.value,
                                shape = RoundedCornerShape(6.dp)
                            ),
                        icon = {
                            Image(
                                painter = painterResource(id = iconId),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                            )
                        },
                    )
                }
            },
        )
        // The pager shares pagerState with the tab row, so a swipe updates selectedTabIndex and
        // the tab colours.
        HorizontalPager(
            state = pagerState,
            modifier =
            Modifier
                .fillMaxSize()
                .padding(top = 10.dp)
                .padding(horizontal = 17.dp),
        ) { index ->
            // Our page content
            when (index) {
                // Only the numeric page receives showColor and the energy warning string.
                0 -> {
                    TmpDataShowContentNum(
                        showColor = showColor,
                        energyWarning = viewModel.getEnergyWarningString(),
                        bbParam = viewModel.bbParam,
                        strickerItems = viewModel.tmpStrickerItems,
                        unitMuzzleVelocity = viewModel.fetchUnitMuzzleVelocity(),
                        unitROF = viewModel.fetchUnitROF(),
                        unitEnergy = viewModel.fetchUnitEnergy(),
                    )
                }

                else -> {
                    // Every index other than 0 renders the chart.
                    TmpDataShowContentChart(
                        strickerItems = viewModel.tmpStrickerItems,
                        unitMuzzleVelocity = viewModel.fetchUnitMuzzleVelocity(),
                        unitROF = viewModel.fetchUnitROF(),
                        unitEnergy = viewModel.fetchUnitEnergy(),
                    )
                }
            }
        }
    }
}
