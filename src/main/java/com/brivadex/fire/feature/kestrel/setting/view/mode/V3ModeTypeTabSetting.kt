/*
 * Builds the V3 mode selector settings UI: a knob image rotated to an angle looked up from the
 * current selector index, a single SAFE picker and two mode pickers for auto and semi.
 * V3ModeTypeTabSetting adds a two-tab row that picks between the AK and G36 layouts and passes
 * that choice to TabAKAndG36, while V3SelectorContent draws one AK-style layout whose mode list
 * depends on GlobalData.isV3Button(). Mode values and the selector index arrive as parameters, and
 * every change or click goes back out through the callbacks, so the caller owns the selection
 * state.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LeadingIconTab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.shared.view.ModeType
import com.brivadex.fire.shared.view.kestrelModeIndexMap
import com.brivadex.fire.shared.view.kestrelModeList
import com.brivadex.fire.shared.view.kestrelSEModeIndexMap
import com.brivadex.fire.shared.view.kestrelSEModeList
import com.brivadex.fire.shared.view.normalSelectorAngleForV3AK
import com.brivadex.fire.shared.view.normalSelectorAngleForV3G36
import com.brivadex.fire.theme.MyColor
import kotlinx.coroutines.launch

/**
 * Composable lambda that takes the tab positions and emits nothing, with the same shape as a tab
 * row indicator slot.
 */
internal val lambda_1: @Composable (List<TabPosition>) -> Unit = @Composable {}


/**
 * Shows the AK/G36 tab row above the knob and pickers. The shown tab follows defaultShowType only:
 * clicking the other tab calls showTypeClick and relies on the caller to pass the flipped flag
 * back, while clicking the current tab does nothing. The selector index, mode values and callbacks
 * pass straight through to TabAKAndG36.
 */
@Composable
fun V3ModeTypeTabSetting(
    modifier: Modifier,
    unSetSelectStateIndex: Int,
    semiMode: Int,
    onSemiChange: (Int) -> Unit,
    onSemiClick: () -> Unit,
    autoMode: Int,
    onAutoChange: (Int) -> Unit,
    onAutoClick: () -> Unit,
    defaultShowType: Boolean,
    showTypeClick: () -> Unit,
) {
    // Two fixed tabs, remembered once; their order sets the index that isAk tests below, so AK
    // must stay first.
    val tabItems = remember {
        listOf(
            V3ModeTab(R.drawable.kestrel_selector_icon_v3_ak, "AK"),
            V3ModeTab(R.drawable.kestrel_selector_icon_v3_g36, "G36"),
        )
    }

    // defaultShowType=true → AK tab (index 0), defaultShowType=false → G36 tab (index 1)
    var selectedIndex = remember(defaultShowType) {
        if (defaultShowType) 0 else 1
    }

    // Re-derives the index after the flag changes, giving the same value the remember block above
    // computes for that key.
    LaunchedEffect(defaultShowType) {
        selectedIndex = if (defaultShowType) 0 else 1
    }

    // Scope tied to this composition, used to run the tab click handler; it is cancelled when the
    // composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    Column(modifier) {
        // The indicator slot is empty, so the selected tab is marked only by its animated
        // background; color36 is both the row colour and the unselected tab colour, so unselected
        // tabs blend into the row.
        TabRow(
            selectedTabIndex = selectedIndex,
            modifier = Modifier
                .background(Color.Transparent)
                .padding(top = 10.dp)
                .clip(RoundedCornerShape(10.dp))
                .height(38.dp),
            backgroundColor = MyColor.color36,
            indicator = { },
        ) {
            tabItems.forEachIndexed { index, tab ->
                val color = remember { Animatable(MyColor.color36) }
                // Keyed on whether this tab is selected, so the animation restarts only when that
                // flag flips; each tab keeps its own Animatable, remembered by its position in the
                // loop and starting at color36.
                LaunchedEffect(selectedIndex == index) {
                    color.animateTo(if (selectedIndex == index) MyColor.color46 else MyColor.color36)
                }
                LeadingIconTab(
                    selected = selectedIndex == index,
                    onClick = {
                        coroutineScope.launch {
                            // This guard turns a click on the already selected tab into a no-op;
                            // only switching tabs notifies the caller.
                            if (selectedIndex != index) {
                                showTypeClick()
                            }
                        }
                    },
                    text = {
                        Text(
                            text = "${tab.title} ${stringResource(R.string.series)}",
                            color = Color.White,
                            style = MaterialTheme.typography.bodySmall
                        )
                    },
                    icon = {
                        Image(
                            painter = painterResource(tab.imgRes),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                    },
                    modifier = Modifier
                        .padding(7.dp)
                        .background(color.value, RoundedCornerShape(6.dp))
                )
            }
        }

        // isAk is true only for index 0; for example, defaultShowType false gives index 1 and the
        // G36 layout.
        TabAKAndG36(
            isAk = selectedIndex == 0,
            unSetSelectStateIndex = unSetSelectStateIndex,
            semiMode = semiMode,
            onSemiChange = onSemiChange,
            onSemiClick = onSemiClick,
            autoMode = autoMode,
            onAutoChange = onAutoChange,
            onAutoClick = onAutoClick,
        )
    }
}

/**
 * Draws the rotating knob and three pickers for one layout. Selector index 1 highlights SAFE, 2
 * highlights semi and 3 highlights auto. The same index looks up the knob angle, and an index
 * missing from the chosen angle map falls back to 0 degrees.
 */
@Composable
private fun TabAKAndG36(
    isAk: Boolean,
    unSetSelectStateIndex: Int,
    semiMode: Int,
    onSemiChange: (Int) -> Unit,
    onSemiClick: () -> Unit,
    autoMode: Int,
    onAutoChange: (Int) -> Unit,
    onAutoClick: () -> Unit,
) {
    // Animates smoothly to the new angle when isAk or the selector index changes, instead of
    // jumping.
    val angle by animateFloatAsState(
        targetValue = if (isAk) {
            normalSelectorAngleForV3AK[unSetSelectStateIndex] ?: 0f
        } else {
            normalSelectorAngleForV3G36[unSetSelectStateIndex] ?: 0f
        },
        label = ""
    )

    // The G36 layout shifts its content 14dp from the start; both layouts share the 10dp bottom
    // padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(240.dp)
            .clip(RoundedCornerShape(10.dp))
            .padding(
                start = if (isAk) 0.dp else 14.dp,
                end = 0.dp,
                bottom = 10.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The knob rotates about a pivot given as fractions of the image size. AK's 200x60dp image
        // turns about a point roughly 20.4dp from the left and 34.5dp from the top (200 × 0.1018,
        // 60 × 0.5757), while the square 172dp G36 image turns about its centre.
        Image(
            painter = painterResource(
                if (isAk) R.drawable.kestrel_selector_bg_v3_ak
                else R.drawable.kestrel_selector_bg_v3_g36
            ),
            contentDescription = "",
            modifier = Modifier
                .width(if (isAk) 200.dp else 172.dp)
                .height(if (isAk) 60.dp else 172.dp)
                .align(Alignment.CenterStart)
                .graphicsLayer(
                    rotationZ = angle,
                    transformOrigin = TransformOrigin(
                        pivotFractionX = if (isAk) 0.1018f else 0.5f,
                        pivotFractionY = if (isAk) 0.5757f else 0.5f,
                    )
                ),
        )

        // Single-item SAFE picker with no-op callbacks; it is highlighted only when the selector
        // index is 1.
        ModeWheelPicker(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 14.dp, end = 50.dp)
                .size(60.dp),
            data = arrayOf(ModeType.SAFE),
            startIndex = 0,
            showSelectColor = unSetSelectStateIndex == 1,
            onItemClick = { },
            onItemIndexChange = { _ -> },
        )

        // Auto picker, placed at CenterEnd for AK and at BottomEnd for G36, which is the reverse
        // of the semi picker, so the two swap places between layouts. Its start index comes from
        // kestrelModeIndexMap, and a mode value missing from the map starts at index 0.
        ModeWheelPicker(
            modifier = Modifier
                .align(if (isAk) Alignment.CenterEnd else Alignment.BottomEnd)
                .padding(end = if (isAk) 0.dp else 50.dp, bottom = if (isAk) 0.dp else 14.dp)
                .size(60.dp),
            data = kestrelModeList,
            startIndex = kestrelModeIndexMap[autoMode] ?: 0,
            showSelectColor = unSetSelectStateIndex == 3,
            onItemClick = onAutoClick,
            onItemIndexChange = onAutoChange
        )

        // Semi picker, highlighted at index 2 and wired to the semi callbacks; for G36 it moves to
        // CenterEnd with no padding.
        ModeWheelPicker(
            modifier = Modifier
                .align(if (isAk) Alignment.BottomEnd else Alignment.CenterEnd)
                .padding(end = if (isAk) 50.dp else 0.dp, bottom = if (isAk) 14.dp else 0.dp)
                .size(60.dp),
            data = kestrelModeList,
            startIndex = kestrelModeIndexMap[semiMode] ?: 0,
            showSelectColor = unSetSelectStateIndex == 2,
            onItemClick = onSemiClick,
            onItemIndexChange = onSemiChange
        )
    }
}

/**
 * V3 旋钮及模式选择器
 */
@Composable
fun V3SelectorContent(
    modifier: Modifier,
    unSetSelectStateIndex: Int,
    semiMode: Int,
    onSemiChange: (Int) -> Unit,
    onSemiClick: () -> Unit,
    autoMode: Int,
    onAutoChange: (Int) -> Unit,
    onAutoClick: () -> Unit,
) {
    // Unlike TabAKAndG36, this layout always uses the AK angle map and the AK knob size and pivot,
    // with its own kestrel_selector_bg_v3 image.
    Column(modifier = modifier) {
        // 旋钮角度动画
        val angle by animateFloatAsState(
            targetValue = normalSelectorAngleForV3AK[unSetSelectStateIndex] ?: 0f,
            label = ""
        )

        // Same box geometry as the AK branch of TabAKAndG36: 240dp tall, clipped to 10dp corners,
        // with 10dp bottom padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(240.dp)
                .clip(RoundedCornerShape(10.dp))
                .padding(
                    start = 0.dp,
                    end = 0.dp,
                    bottom = 10.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // 旋钮背景图（随角度旋转）
            Image(
                painter = painterResource(R.drawable.kestrel_selector_bg_v3),
                contentDescription = "",
                modifier = Modifier
                    .width(200.dp)
                    .height(60.dp)
                    .align(Alignment.CenterStart)
                    .graphicsLayer( // 联动角度
                        rotationZ = angle,
                        transformOrigin = TransformOrigin(
                            pivotFractionX = 0.1018f,
                            pivotFractionY = 0.5757f,
                        )
                    )
            )

            // SAFE
            ModeWheelPicker(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 14.dp, end = 50.dp)
                    .size(60.dp),
                data = arrayOf(ModeType.SAFE),
                startIndex = 0,
                showSelectColor = unSetSelectStateIndex == 1,
                onItemClick = {},
                onItemIndexChange = {}
            )

            // 自动模式
            run {
                // V3 按键版使用 SE 模式列表，否则使用普通模式列表
                val modeList = if (GlobalData.isV3Button()) kestrelSEModeList else kestrelModeList
                // The index map is chosen by the same check as the list, so the start index it
                // yields is a position in the list actually passed as data.
                val modeIndexMap = if (GlobalData.isV3Button()) kestrelSEModeIndexMap else kestrelModeIndexMap
                // Auto picker at CenterEnd, highlighted when the selector index is 3; a mode
                // missing from the map starts at index 0.
                ModeWheelPicker(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 0.dp, bottom = 0.dp)
                        .size(60.dp),
                    data = modeList,
                    startIndex = modeIndexMap[autoMode] ?: 0,
                    showSelectColor = unSetSelectStateIndex == 3,
                    onItemClick = onAutoClick,
                    onItemIndexChange = onAutoChange
                )
            }

            // 半自动模式
            run {
                // Repeats the list choice from the auto block; keep both blocks in step if the
                // check changes.
                val modeList = if (GlobalData.isV3Button()) kestrelSEModeList else kestrelModeList
                // This must use the same condition as the list above, so that semiMode's start
                // index points into the list shown.
                val modeIndexMap = if (GlobalData.isV3Button()) kestrelSEModeIndexMap else kestrelModeIndexMap
                // Semi picker at BottomEnd with 50dp end and 14dp bottom padding, highlighted when
                // the selector index is 2.
                ModeWheelPicker(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 50.dp, bottom = 14.dp)
                        .size(60.dp),
                    data = modeList,
                    startIndex = modeIndexMap[semiMode] ?: 0,
                    showSelectColor = unSetSelectStateIndex == 2,
                    onItemClick = onSemiClick,
                    onItemIndexChange = onSemiChange
                )
            }
        }
    }
}
