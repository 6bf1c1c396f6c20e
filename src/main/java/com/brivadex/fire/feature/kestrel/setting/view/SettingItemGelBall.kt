/*
 * Renders an expandable gel-ball motor setting whose body shows a motor image next to a 0–50 wheel
 * picker. The caller passes in the device's current time and a change callback. GelBallContent
 * keeps two remembered copies of that time: one for the device value and one for the picker
 * position. Both are reset whenever the incoming time changes. When a scroll settles on a value
 * that differs from the device value, that value is reported through the callback, while clicks
 * only move the local selection.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SettingItemExpand
import com.brivadex.fire.shared.widget.picker.WheelPickerDefaults
import com.brivadex.fire.shared.widget.picker.WheelTextPicker

/**
 * Wraps the picker content in an expandable setting row and passes gelBallTime through unchanged
 * as the picker's initial index.
 */
@Composable
fun SettingItemGelBall(gelBallTime: Int, onGelBallTimeChange: (Int) -> Unit) {
    SettingItemExpand(
        settingCategory = SettingCategory(
            R.drawable.setting_magazine,
            stringResource(id = R.string.gel_ball_motor)
        )
    ) {
        GelBallContent(gelBallTime, onGelBallTimeChange)
    }
}

@Composable
fun GelBallContent(initTime: Int, onGelBallTimeChange: (Int) -> Unit) {
    Log.d("TAG", "GelBallContent: initTimeIndex:$initTime")
    // Holds the last time received from the caller so scroll handling can compare against it.
    // Because remember keeps only the first value, the LaunchedEffect re-syncs it whenever
    // initTime changes.
    val deviceTime = remember { mutableStateOf(initTime) }
    LaunchedEffect(key1 = initTime) {
        deviceTime.value = initTime
    }

    // Tracks the picker's current index, starting at initTime and re-synced the same way when
    // initTime changes.
    val touchTimeIndex = remember { mutableStateOf(initTime) }
    LaunchedEffect(key1 = initTime) {
        touchTimeIndex.value = initTime
    }

    Box(
        modifier = Modifier
            .height(240.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp)),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(id = R.color.search_transparent_bg)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(53.dp))
            Image(
                painter = painterResource(id = R.drawable.sensor_gel_motor_active),
                contentDescription = "",
                modifier = Modifier
                    .width(108.dp)
                    .height(224.dp)
            )
            Spacer(modifier = Modifier.width(16.dp))
            Log.d("TAG", "GelBallContent list index: ${touchTimeIndex.value}")
            // A negative time hides the picker entirely. Since the texts are "0" to "50", index
            // and time are the same number, so index 12 shows "12".
            if (touchTimeIndex.value >= 0) {
                WheelTextPicker(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    texts = (0..50).map { it.toString() },
                    startIndex = touchTimeIndex.value,
                    rowCount = 5,
                    color = Color.White,
                    selectorProperties = WheelPickerDefaults.selectorProperties(false),
                    onIndexClick = remember(touchTimeIndex) { { touchTimeIndex.value = it } },
                    onScrollFinished = remember(touchTimeIndex, deviceTime, onGelBallTimeChange) {
                        {
                            // The settled index is stored first so that the comparison and the
                            // callback both use it.
                            touchTimeIndex.value = it
                            Log.d(
                                "TAG",
                                "GelBallContent: touchTimeIndex:${touchTimeIndex.value}:deviceTime:${deviceTime.value}"
                            )
                            // Report only selections that differ from the device's current time
                            if (deviceTime.value != touchTimeIndex.value) {
                                // For example, if the device is at 10 and the user scrolls to 15,
                                // the callback gets 15. deviceTime stays 10 until the caller
                                // passes 15 back in as initTime.
                                onGelBallTimeChange.invoke(touchTimeIndex.value)
                            }
                            // As the lambda's last expression, the settled index is returned to
                            // WheelTextPicker.
                            touchTimeIndex.value
                        }
                    }
                )
            }

        }
    }
}
