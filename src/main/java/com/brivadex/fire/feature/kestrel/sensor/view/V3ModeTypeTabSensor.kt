/*
 * Draws a mode selector whose background image swings to one of three angles according to the
 * current ModeStatus, with three labelled rows on the right edge (safe at the top, auto in the
 * middle, semi at the bottom). Each row pairs a title with a dot coloured by selection and error
 * state. The public entry point keeps a pager position in step with defaultShowType and then hands
 * drawing to Content, passing only the modifier, test flag, status and click callback.
 */
package com.brivadex.fire.feature.kestrel.sensor.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R
import com.brivadex.fire.feature.kestrel.model.ModeStatus
import com.brivadex.fire.feature.kestrel.sensor.shared.view.TitleViewV3Test
import com.brivadex.fire.theme.MyColor
import kotlinx.coroutines.delay

@Composable
fun V3ModeTypeTabSensor(
    modifier: Modifier,
    inTest: Boolean,
    modeStatus: ModeStatus,
    defaultShowType: Boolean,
    showTypeClick: () -> Unit
) {
    val pagerState = rememberPagerState(pageCount = { 1 })
    // Keyed on defaultShowType, so the index is recomputed whenever the flag changes: false gives
    // 1, true gives 0.
    var selectedIndex = remember(defaultShowType) {
        if (!defaultShowType) 1 else 0
    }
    // Reruns on each change of defaultShowType, repeating the same mapping and scrolling the pager
    // to the resulting index.
    LaunchedEffect(defaultShowType) {
        selectedIndex = if (!defaultShowType) 1 else 0
        pagerState.scrollToPage(selectedIndex)
    }

    Content(modifier, inTest, modeStatus, showTypeClick)
}

@Composable
private fun Content(
    modifier: Modifier,
    inTest: Boolean,
    modeStatus: ModeStatus,
    showTypeClick: () -> Unit
) {
    // The fixed 240dp height is the space in which the three rows are pinned to the top, centre
    // and bottom of the end edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(240.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // SAFE tilts the image -25 degrees (counter-clockwise, raising its right end toward the
        // top row) and SEMI tilts it +25 (toward the bottom row). AUTO and every other status,
        // including the error states, leave it level.
        val targetValue = when (modeStatus) {
            ModeStatus.AUTO -> 0f
            ModeStatus.SAFE -> -25f
            ModeStatus.SEMI -> 25f
            else -> 0f
        }
        // A change of status animates smoothly to the new angle rather than jumping.
        val rotation = animateFloatAsState(targetValue = targetValue, label = "")

        val isScaled = remember { mutableStateOf(false) }

        // The scale is 0.8 while isScaled is true and 1 otherwise, animated with a default spring.
        val scale = animateFloatAsState(
            targetValue = if (isScaled.value) 0.8f else 1f,
            animationSpec = spring(),
            label = ""
        )

        // The effect restarts each time isScaled changes. A true value is cleared after 200 ms, so
        // the scaled state lasts only briefly.
        LaunchedEffect(isScaled.value) {
            if (isScaled.value) {
                delay(200)
                isScaled.value = false
            }
        }

        Image(
            painter = painterResource(
                id = if (inTest) {
                    R.drawable.kestrel_selector_bg_v3_enable
                } else {
                    R.drawable.kestrel_selector_bg_v3
                }
            ),
            contentDescription = "",
            modifier = Modifier
                .width(200.dp)
                .height(60.dp)
                .align(Alignment.CenterStart)
                .graphicsLayer(
                    rotationZ = rotation.value,
                    transformOrigin = TransformOrigin(0.1018f, 0.5757f)
                )
        )

        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 10.dp, end = 40.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Error flags map to rows: ERROR_LEFT marks the safe row, ERROR_RIGHT the auto row and
            // ALL_ERROR only the semi row.
            TitleViewV3Test(id = R.string.safe, modeStatus == ModeStatus.ERROR_LEFT)
            TipsViewV3Test(modeStatus == ModeStatus.SAFE, modeStatus == ModeStatus.ERROR_LEFT)
        }

        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 0.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TitleViewV3Test(id = R.string.auto, modeStatus == ModeStatus.ERROR_RIGHT)
            TipsViewV3Test(modeStatus == ModeStatus.AUTO, modeStatus == ModeStatus.ERROR_RIGHT)
        }

        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 40.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TitleViewV3Test(id = R.string.semi, modeStatus == ModeStatus.ALL_ERROR)
            TipsViewV3Test(modeStatus == ModeStatus.SEMI, modeStatus == ModeStatus.ALL_ERROR)
        }
    }
}

/**
 * Draws an 8dp dot. The 5dp padding is applied before the clip, so it stays as a gap outside the
 * circle. An error turns the dot red regardless of selection; otherwise a selected dot takes
 * Blue0792 and an unselected one FontColor6D.
 */
@Composable
fun TipsViewV3Test(selected: Boolean, isError: Boolean) {
    Spacer(
        modifier = Modifier
            .padding(start = 5.dp)
            .clip(CircleShape)
            .background(
                if (isError) {
                    Color.Red
                } else {
                    if (selected) {
                        MyColor.Blue0792
                    } else {
                        MyColor.FontColor6D
                    }
                }
            )
            .size(8.dp)
    )
}
