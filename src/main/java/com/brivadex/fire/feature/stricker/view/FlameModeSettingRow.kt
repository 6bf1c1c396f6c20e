/*
 * Draws a row of three flame-mode choices (single colour, rainbow, dynamic rainbow), each an icon
 * above a label, and reports taps through onModeChange. Which choice looks selected comes only
 * from the flameMode argument, so the highlight moves only when the caller passes the new mode
 * back in. SingleColor and BASIC_1 to BASIC_8 all highlight the first choice. The labels are first
 * laid out at their natural size. Once any label reports a nonzero height, the shared textHeight
 * state puts every label in a box of the tallest measured height, so the three columns line up.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.bean.FlameMode
import com.brivadex.fire.shared.view.PxToDp
import com.brivadex.fire.theme.MyColor
import kotlin.math.max

@Composable
fun FlameModeSettingRow(
    flameMode: FlameMode,
    onModeChange: (FlameMode) -> Unit
) {
    // Icons keyed by column index 0 to 2. A column gets its "_select" drawable only when flameMode
    // belongs to it. For example, with BASIC_5 column 0 shows stricker_fire_single_select and
    // columns 1 and 2 show their plain icons.
    val drawableList = mapOf(
        Pair(0, if ((flameMode == FlameMode.SingleColor || flameMode == FlameMode.BASIC_1 || flameMode == FlameMode.BASIC_2 ||
                flameMode == FlameMode.BASIC_3 || flameMode == FlameMode.BASIC_4 || flameMode == FlameMode.BASIC_5 ||
                flameMode == FlameMode.BASIC_6 || flameMode == FlameMode.BASIC_7 || flameMode == FlameMode.BASIC_8))
                    R.drawable.stricker_fire_single_select else R.drawable.stricker_fire_single),
        Pair(1, if (flameMode == FlameMode.Rainbow)
                    R.drawable.stricker_fire_rainbow_select else R.drawable.stricker_fire_rainbow),
        Pair(2, if (flameMode == FlameMode.DynamicRainbow)
                    R.drawable.stricker_fire_dynamic_rainbow_select else R.drawable.stricker_fire_dynamic_rainbow_random)
    )
    // Label string resources, using the same column keys as the icon and colour maps.
    val stringIDList = mapOf(
        Pair(0, R.string.single_color),
        Pair(1, R.string.rainbow),
        Pair(2, R.string.dynamic_rainbow)
    )
    // The active column's label is Color.White and the others are MyColor.WhiteA8, using the same
    // membership test as drawableList.
    val textColorList = mapOf(
        Pair(0, if ((flameMode == FlameMode.SingleColor || flameMode == FlameMode.BASIC_1 || flameMode == FlameMode.BASIC_2 ||
                flameMode == FlameMode.BASIC_3 || flameMode == FlameMode.BASIC_4 || flameMode == FlameMode.BASIC_5 ||
                flameMode == FlameMode.BASIC_6 || flameMode == FlameMode.BASIC_7 || flameMode == FlameMode.BASIC_8))
                    Color.White else MyColor.WhiteA8),
        Pair(1, if (flameMode == FlameMode.Rainbow)
                    Color.White else MyColor.WhiteA8),
        Pair(2, if (flameMode == FlameMode.DynamicRainbow)
                    Color.White else MyColor.WhiteA8)
    )
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically) {
        // 初始化 TextHeight
        var textHeight by remember {
            mutableStateOf(0)
        }
        // The index i is the key into all three maps, so the !! lookups hold only while the loop
        // stays within keys 0 to 2.
        for (i in 0..2) {
            // Each column gets its own interaction source, passed with indication = null so a tap
            // shows no ripple.
            val interactionSource = remember {
                MutableInteractionSource()
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(interactionSource = interactionSource, indication = null, onClick = {
                        if (i == 0) {
                            // Column 0 always reports SingleColor, even when a BASIC_ variant is
                            // currently active.
                            onModeChange(FlameMode.SingleColor)
                        } else if (i == 1) {
                            onModeChange(FlameMode.Rainbow)
                        } else if (i == 2) {
                            onModeChange(FlameMode.DynamicRainbow)
                        }
                    }),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center) {
                Image(
                    painter = painterResource(id = drawableList[i]!!),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 14.dp)
                        .size(28.dp))
                // Measured branch: the label is centred in a box whose height is the largest
                // measured pixel height, converted to dp by PxToDp.
                if (textHeight != 0) {
                    Box(
                        modifier = Modifier
                            .padding(7.dp)
                            .height(PxToDp(textHeight))) {
                        // 动态高度
                        Text(
                            text = stringResource(id = stringIDList[i]!!),
                            modifier = Modifier.align(Alignment.Center),
                            color = textColorList[i]!!,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    // Measuring branch: onSizeChanged keeps the larger of the reported height and
                    // the current textHeight. For example, labels measuring 32, 48 and 32 px in
                    // one layout pass leave textHeight at 48. Writing a nonzero value recomposes
                    // every column into the fixed-height branch above.
                    Box(modifier = Modifier.padding(7.dp)) {
                        // 获取最小尺寸后，再动态设置高度值
                        Text(
                            text = stringResource(id = stringIDList[i]!!),
                            modifier = Modifier.onSizeChanged { oneItemSizeInt ->
                                textHeight = max(oneItemSizeInt.height,
                                    textHeight)
                            },
                            color = textColorList[i]!!,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
