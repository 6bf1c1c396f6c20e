/*
 * Shows an animated, pill-shaped row of colour swatches for choosing a colour. The swatch values
 * come from a StateFlow collected as Compose state, and each value either indexes
 * StrickerBasicColors or, above 7, draws a crossed-out circle. The row's measured width is split
 * evenly among the swatches, and the smaller side of a swatch sets its circle size. A tap reports
 * dialogClickIndex together with the tapped position through onClickChange.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColors
import com.brivadex.fire.shared.view.PxToDp
import com.brivadex.fire.shared.view.clickableNoIndication
import com.brivadex.fire.theme.MyColor
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.min
import kotlin.math.sin

/**
 * dialogOffset only restarts the show effect, dialogTmp.y chooses the layout and slide direction,
 * and dialogClickIndex is both the scale pivot and the layer passed back on a tap.
 */
@Composable
fun ColorChooseDialog(
    dialogOffset: Offset,
    dialogTmp: Offset,
    rainbowColors: StateFlow<List<Int>>,
    dialogClickIndex: Int,
    onClickChange: (layer: Int, index: Int) -> Unit
) {
    // Starts false so AnimatedVisibility first composes hidden and then plays its enter transition
    // once the effect flips it; within this function it is only ever set to true.
    var dialogStatusTmp by remember { mutableStateOf(false) }
    // Runs after the first composition and again whenever dialogOffset changes; setting true while
    // it is already true starts no new animation.
    LaunchedEffect(dialogOffset) { dialogStatusTmp = true }

    // Fixed at 96 dp, which is exactly the 48 dp spacer plus the 48 dp row, so a non-zero
    // dialogTmp.y places the row in the lower half and zero leaves it at the top.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(96.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        if (dialogTmp.y != 0F) Spacer(modifier = Modifier.height(48.dp))

        // Each emission recomposes the row, and the list size drives the item count, the item
        // width and the scale pivot.
        val rainbowFirstColor by rainbowColors.collectAsState()

        // The scale pivot x is (dialogClickIndex + 1) / list size, so index 2 of 8 colours gives
        // 0.375 and the row grows out from near that swatch; exit always slides downward.
        AnimatedVisibility(
            visible = dialogStatusTmp,
            enter = fadeIn(initialAlpha = 0f).plus(
                scaleIn(
                    initialScale = 0f,
                    transformOrigin = TransformOrigin(
                        (dialogClickIndex + 1).toFloat() / rainbowFirstColor.size,
                        0.5f
                    )
                )
            // Slides in from below when dialogTmp has no y offset, otherwise from above
            ).plus(slideInVertically { it * (if (dialogTmp.y == 0F) 1 else -1) }),
            exit = fadeOut(targetAlpha = 0f).plus(
                scaleOut(
                    targetScale = 0f
                )
            ).plus(slideOutVertically { it })
        ) {

            // Written from the row's onSizeChanged and zero on the first pass, so swatches have
            // zero width until the row is measured and recomposes.
            var contentSize by remember { mutableStateOf(IntSize.Zero) }
            // One value shared by every swatch, holding the smaller side of a measured swatch box.
            var itemRadius by remember { mutableStateOf(0) }

            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 0.dp)
                    .height(48.dp)
                    .background(MyColor.color80737C8C, RoundedCornerShape(24.dp))
                    .padding(horizontal = 12.dp, vertical = 0.dp)
                    .onSizeChanged {
                        // Placed after both paddings, so it records the inner content size, which
                        // is the full width minus 64 dp of horizontal padding.
                        contentSize = it
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Each box gets an equal share of the content width, so 640 px over 8 colours
                // gives 80 px, which is passed to PxToDp.
                items(rainbowFirstColor.size) { index ->

                    Box(
                        modifier = Modifier
                            .width(PxToDp(contentSize.width.toFloat().div(rainbowFirstColor.size)))
                            .fillMaxHeight()
                            .onSizeChanged {
                                // All boxes have the same width and fill the same height, so each
                                // write stores the same value; an 80 by 48 px box gives 48 and a
                                // circle size of 32 before PxToDp.
                                itemRadius = min(it.width, it.height)
                            }
                            .clickableNoIndication { onClickChange(dialogClickIndex, index) },
                        contentAlignment = Alignment.TopStart
                    ) {

                        // Values above 7 are drawn as a crossed-out circle instead of a basic colour
                        if (rainbowFirstColor[index] > 7)
                            // sin(45.0) takes radians and is about 0.851, so the white stroke runs
                            // diagonally from about 15% to about 85% of the canvas on both axes,
                            // over a circle whose radius is half the canvas height.
                            Canvas(
                                modifier = Modifier
                                    .size(PxToDp(itemRadius * 2f / 3f))
                                    .align(Alignment.Center)
                                    .background(Color.Transparent, CircleShape),
                                onDraw = {
                                    drawCircle(MyColor.color5B, radius = (size.height / 2F))
                                    drawLine(
                                        Color.White,
                                        Offset(
                                            size.width * (1 - sin(45.0).toFloat()),
                                            size.height * (1 - sin(45.0).toFloat())
                                        ),
                                        Offset(
                                            size.width * sin(45.0).toFloat(),
                                            size.height * sin(45.0).toFloat()
                                        )
                                    )
                                }
                            )
                        else Spacer(
                            modifier = Modifier
                                .size(PxToDp(itemRadius * 2f / 3f))
                                .align(Alignment.Center)
                                .background(StrickerBasicColors[rainbowFirstColor[index]], CircleShape)
                        )
                    }
                }
            }
        }
    }
}
