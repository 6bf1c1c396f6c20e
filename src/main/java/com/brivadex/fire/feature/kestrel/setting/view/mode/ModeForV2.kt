/*
 * Renders a mode-selection panel with a rotating selector image and three wheel pickers: a
 * single-item SAFE picker, a semi-mode picker and an auto-mode picker. One index,
 * unSetSelectStateIndex, drives both the image's rotation angle and which picker shows its
 * selected color. Values 1, 2 and 3 match the SAFE, semi and auto pickers. The semiMode and
 * autoMode values are turned into list positions for the pickers, and scroll changes go back to
 * the caller as list indices.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import android.util.Log
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R
import com.brivadex.fire.shared.view.ModeType
import com.brivadex.fire.shared.view.kestrelModeIndexMap
import com.brivadex.fire.shared.view.kestrelModeList
import com.brivadex.fire.shared.view.normalSelectorAngleForV2

private const val TAG = "ModeForV2"

@Composable
fun ModeForV2(
    unSetSelectStateIndex: Int,
    semiMode: Int,
    autoMode: Int,
    onSemiChange: (Int) -> Unit,
    onAutoChange: (Int) -> Unit,
    onSemiClick: () -> Unit,
    onAutoClick: () -> Unit
) {
    // The padding comes after the background, so the tinted rounded area covers the full 240dp
    // while the children are aligned inside the inset bottom edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(240.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(R.color.search_transparent_bg))
            .padding(bottom = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // An index missing from the angle map falls back to 0f. For example, index 2 rotates to
        // whatever angle the map holds for 2.
        val degree = normalSelectorAngleForV2[unSetSelectStateIndex] ?: 0f
        // The image animates toward the new angle on each index change instead of jumping to it.
        val rotationAngle by animateFloatAsState(
            targetValue = degree,
            label = ""
        )
        Image(
            painter = painterResource(R.drawable.sensor_selector_bg),
            contentDescription = "", modifier = Modifier
                .width(72.dp)
                .height(156.dp)
                .graphicsLayer(
                    transformOrigin = TransformOrigin(
                        0.5f,
                        0.27f
                    ), // 以（0.5， 0.27）为旋转中心
                    rotationZ = rotationAngle
                )
                .align(Alignment.BottomCenter)
        )
        // This picker holds only ModeType.SAFE, so it always starts at 0. It is highlighted when
        // the index is 1.
        ModeWheelPicker(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 25.dp, bottom = 21.dp)
                .height(80.dp)
                .width(100.dp),
            data = arrayOf(ModeType.SAFE),
            startIndex = 0,
            showSelectColor = unSetSelectStateIndex == 1,
            onItemClick = {

            },
            onItemIndexChange = {

            },
        )
        // A semiMode missing from kestrelModeIndexMap starts the wheel at the first entry. The
        // callback receives a position in kestrelModeList, not a mode value.
        ModeWheelPicker(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .height(70.dp)
                .width(100.dp),
            data = kestrelModeList,
            startIndex = kestrelModeIndexMap[semiMode] ?: 0,
            showSelectColor = unSetSelectStateIndex == 2,
            onItemClick = {
                onSemiClick()
            },
            onItemIndexChange = { index ->
                Log.d(TAG, "ModeForV2 SEMI: $index")
                onSemiChange(index)
            }
        )
        // Mirrors the semi picker for autoMode and is highlighted when the index is 3.
        ModeWheelPicker(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 25.dp, bottom = 21.dp)
                .height(80.dp)
                .width(100.dp),
            data = kestrelModeList,
            startIndex = kestrelModeIndexMap[autoMode] ?: 0,
            showSelectColor = unSetSelectStateIndex == 3,
            onItemClick = {
                onAutoClick()
            },
            onItemIndexChange = { index ->
                Log.d(TAG, "ModeForV2 AUTO: $index")
                onAutoChange(index)
            },
        )
    }
}
