/*
 * Builds the single-colour settings panel: a hue picker, a "recommended" label, and a row of eight
 * basic colour swatches. The panel collects the parameter flow as state, so a new SingleColorParam
 * redraws the swatch row. The hue picker receives the flow itself and reports picks through
 * onSingleColorChange. Swatch taps report only an index through onBasicColorChange.
 */
package com.brivadex.fire.feature.stricker.view

import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.bean.SingleColorParam
import com.brivadex.fire.feature.stricker.bean.FlameModeValueMap
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColors
import com.brivadex.fire.shared.view.DpToPx
import com.brivadex.fire.feature.stricker.bean.roundToTwoDecimalPlaces
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 单色设置
 * 1. 色相选择
 * 2. 色相 推荐颜色
 */
@Composable
fun SingleColorSettingView(
    singleColorParamFlow: MutableStateFlow<SingleColorParam>,
    onBasicColorChange: (Int) -> Unit,
    onSingleColorChange: (Int, Int, Int) -> Unit
) {
    // Collected here so that the swatch row recomposes with each new SingleColorParam emitted by
    // the flow.
    val singleColorParam by singleColorParamFlow.collectAsState()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 色相选择视图
        ColorPickerView(singleColorParamFlow, onSingleColorChange)

        // 推荐颜色
        Text(
            text = stringResource(R.string.recommended),
            modifier = Modifier.padding(horizontal = 42.dp),
            color = Color.White,
            fontSize = 14.sp
        )
        // 基本颜色
        BasicColorRow(onBasicColorChange, singleColorParam)
    }
}

/**
 * Draws eight equal-width circular swatches. A swatch is drawn filled when its index matches the
 * current colour mode, or when its colour matches the current colour.
 */
@Composable
private fun BasicColorRow(
    onBasicColorChange: (Int) -> Unit,
    singleColorParam: SingleColorParam
) {
    // Every swatch gets weight 1f, so all eight canvases share the row width equally.
    Row(
        modifier = Modifier
            .padding(14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One radius is shared by all eight canvases. Any canvas's size change rewrites it, and
        // equal weights give each canvas the same width.
        var radius by remember { mutableStateOf(0f) }
        // Caps the swatch diameter. It is compared directly with the canvas width in pixels.
        val space = DpToPx(24.dp)
        // StrickerBasicColors is read at each index from 0 to 7.
        for (index in 0 until 8) {
            Canvas(
                modifier = Modifier
                    .weight(1f)
                    .height(24.dp)
                    .onSizeChanged {
                        // The radius is half the smaller of space and the width. If space is 48, a
                        // 60-wide canvas gives radius 24 and a 40-wide canvas gives radius 20.
                        radius = if (it.width.toFloat() > space) space / 2f else it.width.toFloat() / 2f
                    }
                    .pointerInput(Unit) {
                        // Any tap anywhere on the canvas counts, not only taps inside the circle.
                        detectTapGestures {
                            onBasicColorChange(index)
                        }
                    }
            ) {
                // Falls back to 10 when colorMode has no entry in FlameModeValueMap; 10 is outside
                // 0 until 8, so no swatch is filled as selected.
                val selectedIndex = FlameModeValueMap[singleColorParam.colorMode] ?: 10
                // A new Paint is created on every draw, so style changes never carry over between
                // swatches.
                val paint = Paint()
                paint.color = StrickerBasicColors[index]
                // Converts 2 dp to pixels using the draw scope's density.
                paint.strokeWidth = 2.dp.toPx()
                paint.isAntiAlias = true
                paint.strokeCap = StrokeCap.Round
                // 选中
                paint.style = if (index == selectedIndex) PaintingStyle.Fill else PaintingStyle.Stroke
                // 特殊颜色匹配判断
                try {
                    // Only the red, green and blue channels are compared, each after
                    // roundToTwoDecimalPlaces, so alpha is ignored. On a match, the swatch is
                    // filled even if its index is not the selected one.
                    if (roundToTwoDecimalPlaces(singleColorParam.color.red) == roundToTwoDecimalPlaces(
                            StrickerBasicColors[index].red
                        ) &&
                        roundToTwoDecimalPlaces(singleColorParam.color.green) == roundToTwoDecimalPlaces(
                            StrickerBasicColors[index].green
                        ) &&
                        roundToTwoDecimalPlaces(singleColorParam.color.blue) == roundToTwoDecimalPlaces(
                            StrickerBasicColors[index].blue
                        )
                    ) {
                        paint.style = PaintingStyle.Fill
                    } else {
                        PaintingStyle.Stroke
                    }
                } catch (e: Exception) {
                    // If the comparison throws, the error is logged and drawing continues with the
                    // style already chosen.
                    Log.e("TAG", "BasicColorRow: $e")
                }
                // The circle is centred in the canvas and uses the shared radius.
                drawContext.canvas.drawCircle(this.center, radius, paint)
                // 画外圈圆
                if (index == selectedIndex) {
                    PaintingStyle.Fill
                    // Draws a second circle 1 dp larger with the same paint. With radius 20 px at
                    // density 2, its radius is 22 px.
                    drawContext.canvas.drawCircle(this.center, radius + 1.dp.toPx(), paint)
                }
            }
        }
    }
}
