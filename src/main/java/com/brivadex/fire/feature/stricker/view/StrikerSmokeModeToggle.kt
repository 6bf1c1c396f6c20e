/*
 * Shows a smoke-mode setting row whose toggle both reflects and drives the expansion of a child
 * slider, and provides two integer sliders that differ only in their range. Each slider keeps a
 * local float position for smooth dragging and mirrors it into a whole-number value. It reports
 * that number to its caller only when the drag ends. When the caller passes a new value, a keyed
 * effect resets both local states so the slider follows outside changes.
 */
package com.brivadex.fire.feature.stricker.view

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SettingItemExpandWithButtonNoColorAnim

/**
 * The toggle state and slider value come from the caller, and changes flow back only through
 * onToggleClick and onLevelChange.
 */
@Composable
fun StrikerSmokeModeToggle(
    smokeModeToggle: Boolean,
    onToggleClick: (Boolean) -> Unit,
    smokeLevel: Int,
    fanTime: Int,
    heatingTime: Int,
    fanTimeChange: (Int) -> Unit,
    heatingTimeChange: (Int) -> Unit,
    onLevelChange: (Int) -> Unit
) {
    Box(
        modifier = Modifier.padding(
            bottom = 0.dp, end = 17.dp, top = 20.dp, start = 17.dp
        ), contentAlignment = Alignment.TopStart
    ) {
        val category = SettingCategory(
            categoryIcon = R.drawable.setting_magazine,
            title = stringResource(R.string.smoke_mode)
        )
        // smokeModeToggle drives both the button state and the child expansion, so the slider is
        // visible exactly while the mode is on.
        SettingItemExpandWithButtonNoColorAnim(
            settingCategory = category,
            btnOpen = smokeModeToggle,
            childExpand = smokeModeToggle,
            onClick = onToggleClick,
            child = {
                SimpleSlider(
                    modifier = Modifier.fillMaxWidth(),
                    title = "连发间隔",
                    value = smokeLevel,
                    onValueChange = {
                        onLevelChange(it)
                    }

                )
            },

            )
    }
}


@Composable
fun SimpleSlider(modifier: Modifier, title: String, value: Int, onValueChange: (Int) -> Unit) {
    // remember reads value only on first composition, so later values arrive through the
    // LaunchedEffect below.
    var sliderPosition by remember { mutableFloatStateOf(value.toFloat()) }
    var sliderValueInt by remember {
        mutableIntStateOf(value)
    }
    // Keyed on value, so a caller update from 12 to 30 resets the position to 30f and the stored
    // integer to 30, replacing any local drag state.
    LaunchedEffect(value) {
        sliderValueInt = value
        sliderPosition = value.toFloat()
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally //居中
    ) {
        // Shows the truncated position, so 7.9f displays as 7 while dragging.
        Text(text = "${title}: ${sliderPosition.toInt()}", color = Color.White) // 显示当前值
        Slider(
            value = sliderPosition,
            onValueChange = {
                Log.d("TAG", "SimpleSlider: ${it}")
                sliderPosition = it
                if (sliderValueInt != it.toInt()) {
                    // toInt truncates, so positions from 7.0f up to 7.99f all map to 7 and the
                    // write is skipped while the whole number is unchanged.
                    sliderValueInt = it.toInt()
                }
            },
            modifier = Modifier.padding(16.dp),
            valueRange = 0f..50f, // 设置范围
            onValueChangeFinished = { onValueChange(sliderValueInt) }
        )
    }
}

@Composable
fun SimpleSlider2(modifier: Modifier, title: String, value: Int, onValueChange: (Int) -> Unit) {
    var sliderPosition by remember { mutableFloatStateOf(value.toFloat()) }
    var sliderValueInt by remember {
        mutableIntStateOf(value)
    }
    // Resets both local states when the caller's value changes, as in SimpleSlider.
    LaunchedEffect(value) {
        sliderValueInt = value
        sliderPosition = value.toFloat()
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally //居中
    ) {
        Text(text = "${title}: ${sliderPosition.toInt()}", color = Color.White) // 显示当前值
        Slider(
            value = sliderPosition,
            onValueChange = {
                Log.d("TAG", "SimpleSlider: ${it}")
                sliderPosition = it
                if (sliderValueInt != it.toInt()) {
                    sliderValueInt = it.toInt()
                }
            },
            modifier = Modifier.padding(16.dp),
            valueRange = 20f..100f, // 设置范围
            onValueChangeFinished = { onValueChange(sliderValueInt) }
        )
    }
}
