/*
 * Renders the flame settings panel and turns each user change into a device command. The panel is
 * shown only while the work mode is Flame or TracerWithFlame. It reads flameMode and workMode from
 * StrickerSettingViewModel as Compose state, so writing flameMode in a callback recomposes the
 * panel with a different editor. A mode row at the top picks the flame mode. Below it, a when on
 * the collected mode shows a static rainbow, dynamic rainbow or single-color editor, followed by a
 * brightness control. Every write calls showLoading first and then hands a CodeHelper-built
 * command to sendCommand or addCommand.
 */
package com.brivadex.fire.feature.stricker.view

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.feature.stricker.StrickerUtil
import com.brivadex.fire.feature.stricker.bean.FlameMode
import com.brivadex.fire.feature.stricker.bean.SingleColorParam
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColors
import com.brivadex.fire.feature.stricker.bean.FlameModeValueMap
import com.brivadex.fire.feature.stricker.bean.totalRainbowCommandTMap
import com.brivadex.fire.feature.stricker.bean.ValueFlameModeMap
import com.brivadex.fire.feature.stricker.bean.WorkMode
import com.brivadex.fire.feature.stricker.model.StrickerSettingViewModel
import com.brivadex.fire.shared.util.Logger
import com.brivadex.fire.theme.MyColor
import kotlin.math.roundToInt

/**
 * showDialog receives true from the dynamic rainbow editor and false from the static one, together
 * with the tapped color index and its offset. showLoading is invoked just before each command is
 * handed to the view model.
 */
@Composable
fun FlameSettingList(
    viewModel: StrickerSettingViewModel,
    showDialog: (Boolean, Int, Offset) -> Unit,
    showLoading: () -> Unit
) {
    // mode holds the value collected for this composition. The callbacks below therefore read
    // viewModel.flameMode.value, because that returns the value they have just written rather than
    // this snapshot.
    val mode by viewModel.flameMode.collectAsState()

    val workMode = viewModel.workMode.collectAsState().value
    // In any other work mode the composable emits nothing, so none of the editors or commands
    // below exist.
    if (workMode == WorkMode.TracerWithFlame||workMode==WorkMode.Flame)
    {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(R.string.flame_adjust),
                modifier = Modifier.padding(
                    start = 31.dp,
                    top = 14.dp
                ), color = Color.White, fontSize = 18.sp
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 17.dp)
                    .clip(
                        RoundedCornerShape(15.dp)
                    )
                    .background(MyColor.color26),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The picked mode is written first. For SingleColor it is then overwritten with
                // whatever filterSingleColorModeByRGB returns for the stored color, so the mode
                // used for the lookup below can differ from the one the user tapped.
                FlameModeSettingRow(mode) { flameMode ->
                    // set light mode
                    viewModel.flameMode.value = flameMode
                    if (flameMode == FlameMode.SingleColor) {
                        // use single color
                        viewModel.flameMode.value = StrickerUtil.filterSingleColorModeByRGB(viewModel.singleColorParam.value.color)
                        Log.d("FlameSettingList", "FlameSettingList: ${viewModel.flameMode.value}")
                    }


                    // Modes with no entry in FlameModeValueMap send nothing and never show the
                    // loading indicator.
                    FlameModeValueMap[viewModel.flameMode.value]?.let {
                        showLoading()
                        // Compose color channels are floats from 0 to 1, so they are scaled to
                        // 0..255 and rounded. For example, 0.5 gives 127.5, which rounds to 128.
                        // The stored single color is sent with every mode that has a code, not
                        // only with SingleColor.
                        viewModel.sendCommand(
                            CodeHelper.get().setLightModeAndColor(
                                it,
                                (viewModel.singleColorParam.value.color.red * 255).roundToInt(),
                                (viewModel.singleColorParam.value.color.green * 255).roundToInt(),
                                (viewModel.singleColorParam.value.color.blue * 255).roundToInt()
                            )
                        )
                    }
                }

                // The branch follows the collected mode, so a mode change made in the callback
                // above swaps the editor only on the next recomposition.
                when (mode) {
                    FlameMode.Rainbow -> {
                        val staticRainbowColorMap = viewModel.staticRainbowColorMap
                        val rainbowColorTime = viewModel.rainbowColorTime
                        // The command is built from staticRainbowColorMap's values in the map's
                        // iteration order, so that order decides the order of colors on the
                        // device. Unlike the dynamic branch, this callback does not store the
                        // refresh time in the view model before sending.
                        RainBowSettingView(
                            staticRainbowColorMap,
                            rainbowColorTime,
                            { rainbowRefreshTime ->
                                // colors without a known command code fall back to 1
                                val colorCommands = viewModel.staticRainbowColorMap.values.map {
                                    if (totalRainbowCommandTMap[it] == null) 1 else totalRainbowCommandTMap[it]!!
                                }.toIntArray()
                                showLoading()
                                Log.d("FlameSettingList", "===write===: 设置彩虹")
                                viewModel.sendCommand(
                                    CodeHelper.get().setRainbowColor(colorCommands, rainbowRefreshTime)
                                )
                            }
                        ) { index, offset -> showDialog(false, index, offset) }
                    }

                    FlameMode.DynamicRainbow -> {
                        val dynamicRainbowColorViewVisible = viewModel.dynamicRainbowColorViewVisible
                        val dynamicRainbowColorMap = viewModel.dynamicRainbowColorMap
                        val dynamicRainbowColorMapRecompose = viewModel.dynamicRainbowColorMapRecompose
                        val dynamicRainbowColorTime = viewModel.dynamicRainbowColorTime
                        // Here the refresh time is saved into dynamicRainbowColorTime before the
                        // command is built, so the editor shows the sent value when it is next
                        // read.
                        DynamicRainBowSettingView(
                            dynamicRainbowColorViewVisible,
                            dynamicRainbowColorMap, dynamicRainbowColorMapRecompose, dynamicRainbowColorTime,
                            { dynamicRainbowRefreshTime ->
                                viewModel.dynamicRainbowColorTime = dynamicRainbowRefreshTime
                                // colors without a known command code fall back to 1
                                val colorCommands = viewModel.dynamicRainbowColorMap.values.map {
                                    if (totalRainbowCommandTMap[it] == null) 1 else totalRainbowCommandTMap[it]!!
                                }.toIntArray()
                                showLoading()
                                Log.d("FlameSettingList", "===write===: 设置动态彩虹")
                                viewModel.sendCommand(
                                    CodeHelper.get().setDynamicRainbowColor(colorCommands, dynamicRainbowRefreshTime)
                                )
                            }) { index, offset ->
                            showDialog(true, index, offset)
                        }
                    }

                    else -> {
                        // The first callback handles a basic color picked by its value. Values
                        // missing from ValueFlameModeMap are ignored entirely: nothing is written,
                        // no loading is shown and no command is sent. For a known value,
                        // curColorValue itself is the mode code in the command, not the mapped
                        // FlameMode.
                        SingleColorSettingView(viewModel.singleColorParam, { curColorValue ->
                            ValueFlameModeMap[curColorValue]?.let { mode ->
                                viewModel.flameMode.value =
                                    mode
                                // The same value is also an index into StrickerBasicColors, so
                                // every key of ValueFlameModeMap must be a valid index there. The
                                // ARGB int is split into bytes, so 0xFFFF8000 gives r=255, g=128,
                                // b=0.
                                viewModel.singleColorParam.value = SingleColorParam(
                                    viewModel.flameMode.value,
                                    Color(
                                        StrickerBasicColors[curColorValue].toArgb() shr 16 and 0xFF, // Red
                                        StrickerBasicColors[curColorValue].toArgb() shr 8 and 0xFF,   // Green
                                        StrickerBasicColors[curColorValue].toArgb() and 0xFF          // Blue
                                    ),false
                                )
                                showLoading()
                                Log.d("FlameSettingList", "===write===: 设置基础色")
                                // The color is re-derived from StrickerBasicColors rather than
                                // read back from singleColorParam. As a result, the bytes sent
                                // match the stored color only because both use the same shifts.
                                viewModel.sendCommand(
                                    CodeHelper.get().setLightModeAndColor(
                                        curColorValue,
                                        StrickerBasicColors[curColorValue].toArgb() shr 16 and 0xFF, // Red
                                        StrickerBasicColors[curColorValue].toArgb() shr 8 and 0xFF,   // Green
                                        StrickerBasicColors[curColorValue].toArgb() and 0xFF          // Blue
                                    ),
                                    true
                                )
                            }
                        }
                        ) { r, g, b ->
                            viewModel.flameMode.value = FlameMode.SingleColor
                            // The second callback takes a custom color as integer channels.
                            // Color(r, g, b) with Int arguments expects each channel in 0..255,
                            // and the mode is forced to SingleColor regardless of what was
                            // selected before.
                            viewModel.singleColorParam.value = SingleColorParam(
                                viewModel.flameMode.value, Color(
                                    r, g, b
                                ),false
                            )
                            showLoading()
                            // This path queues through addCommand rather than sendCommand. The
                            // `!!` requires FlameModeValueMap to hold SingleColor, or this throws.
                            viewModel.addCommand(
                                CodeHelper.get().setLightModeAndColor(
                                    FlameModeValueMap[FlameMode.SingleColor]!!,
                                    r, g, b
                                ),
                                true
                            )
                        }
                    }
                }

                // The callback receives a brightness fraction and sends it as a whole percent.
                LightnessSettingContentDivider(
                    stringResource(R.string.brightness), viewModel.brightness
                ) {
                    // toInt truncates rather than rounds. For example, 0.456 becomes 45 and 0.999
                    // becomes 99, so 100 is sent only when the fraction is exactly 1.0.
                    val curBrightnessPercent = (it * 100).toInt()
                    Logger.d("onPercent: $curBrightnessPercent,$it")
                    showLoading()
                    Log.d("FlameSettingList", "===write===: 设置亮度")
                    // Brightness goes through sendCommand with true, like the basic-color path.
                    // Only the custom RGB path uses addCommand.
                    viewModel.sendCommand(
                        CodeHelper.get().setLightBrightness(curBrightnessPercent),
                        true
                    )
                }
            }
        }
    }


}
