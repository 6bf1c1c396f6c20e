/*
 * Draws a rounded mode panel with a rotating selector background and three wheel pickers: a fixed
 * SAFE picker at bottom left, the semi picker at top center and the auto picker at bottom right.
 * One unSetSelectStateIndex sets both the background angle and which picker is highlighted (1
 * left, 2 top, 3 right). Mode values are turned into list positions through kestrelSEModeIndexMap,
 * and picker events go straight to the caller.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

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
import com.brivadex.fire.shared.view.kestrelSEModeIndexMap
import com.brivadex.fire.shared.view.kestrelSEModeList
import com.brivadex.fire.shared.view.normalSelectorAngleForV2

@Composable
fun ModeForV2SE(
    unSetSelectStateIndex: Int,
    semiMode: Int,
    autoMode: Int,
    onSemiChange: (Int) -> Unit,
    onAutoChange: (Int) -> Unit,
    onSemiClick: () -> Unit,
    onAutoClick: () -> Unit,
) {
    // Clip comes before background so the fill takes the rounded shape, and the bottom padding
    // sits inside that fill.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(240.dp)

            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(R.color.search_transparent_bg))

            .padding(bottom = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Animates toward the angle for the current index, so a change rotates smoothly from the
        // previous angle; an index missing from normalSelectorAngleForV2 targets 0f.
        val animateValue = animateFloatAsState(targetValue = normalSelectorAngleForV2[unSetSelectStateIndex] ?: 0f, label = "")
        // Rotates about a pivot centered horizontally and 27% down the 72x156dp image, not about
        // its middle.
        Image(
            painterResource(id = R.drawable.sensor_selector_bg),
            "",
            modifier = Modifier
                .width(72.dp)
                .height(156.dp)
                .graphicsLayer(
                    rotationZ = animateValue.value,
                    transformOrigin = TransformOrigin(0.5f, 0.27f)

                )
                .align(Alignment.BottomCenter)
        )
        // Holds only SAFE and has no-op callbacks, so it never reports changes or clicks; it is
        // highlighted only when the index is 1.
        ModeWheelPicker(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 25.dp, bottom = 21.dp)
                .height(80.dp)
                .width(100.dp),
            data = arrayOf(ModeType.SAFE),
            startIndex = 0,
            showSelectColor = unSetSelectStateIndex == 1,
            onItemClick = {},
            onItemIndexChange = {}
        )
        // A semiMode missing from kestrelSEModeIndexMap starts at position 0, the first entry of
        // kestrelSEModeList.
        ModeWheelPicker(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .height(70.dp)
                .width(100.dp),
            data = kestrelSEModeList,
            startIndex = kestrelSEModeIndexMap[semiMode] ?: 0,
            showSelectColor = unSetSelectStateIndex == 2,
            onItemClick = onSemiClick,
            onItemIndexChange = onSemiChange
        )
        // With index 0 or any value outside 1 to 3, none of the three pickers is highlighted.
        ModeWheelPicker(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 25.dp, bottom = 21.dp)
                .height(80.dp)
                .width(100.dp),
            data = kestrelSEModeList,
            startIndex = kestrelSEModeIndexMap[autoMode] ?: 0,
            showSelectColor = unSetSelectStateIndex == 3,
            onItemClick = onAutoClick,
            onItemIndexChange = onAutoChange
        )

    }
}
