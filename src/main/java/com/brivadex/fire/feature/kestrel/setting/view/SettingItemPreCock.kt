/*
 * Builds the pre-cooking setting row. It is an expandable item with a switch, and its panel holds
 * a frame animation, a help icon and a wheel picker for the boost value. SettingItemPreCock reads
 * whether the row is on from cookingMode and hands switch and picker events to the caller.
 * PreCockChild keeps the animation status and passes it to AnimatedFrames1, which reports the next
 * status when a tween ends. GlobalData.isNewFirmware() picks the picker's entries, start index,
 * row count and unit.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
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
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SettingItemExpandWithButton
import com.brivadex.fire.shared.widget.picker.WheelPickerDefaults
import com.brivadex.fire.shared.widget.picker.WheelTextPicker

@Composable
fun SettingItemPreCock(
    cookingMode: Int,
    onPreCockToggle: (Boolean) -> Unit,
    cookingBoost: Int,
    onPreCockBoostChange: (Int) -> Unit,
    onHelpClick: () -> Unit
) {
    // Any nonzero cookingMode shows the switch on and the panel expanded. The toggle result only
    // goes to onPreCockToggle, so the row changes only when the parent passes a new cookingMode.
    SettingItemExpandWithButton(
        settingCategory = SettingCategory(
            R.drawable.setting_precock,
            stringResource(id = R.string.pre_cooking_mode)
        ),
        btnOpen = cookingMode != 0,
        childExpand = cookingMode != 0,
        onClick = onPreCockToggle,
        child = {
            PreCockChild(
                deviceCookingBoost = cookingBoost,
                onPreCockBoostChange = onPreCockBoostChange,
                onHelpClick = onHelpClick
            )
        }
    )
}

@Composable
private fun PreCockChild(
    deviceCookingBoost: Int,
    onPreCockBoostChange: (Int) -> Unit,
    onHelpClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .height(240.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(R.color.search_transparent_bg)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Spacer(modifier = Modifier.height(21.dp))
        // 动画
        val animStatus = remember { mutableStateOf(AnimStatus.INIT) }

        Box(modifier = Modifier.fillMaxWidth()) {
            // animStatus starts at INIT. AnimatedFrames1 writes its next status back here, which
            // recomposes it with a new target frame.
            AnimatedFrames1(status = animStatus.value, onAnimationChange = {
                animStatus.value = it
            })
            //提示
            Image(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 20.dp, bottom = 10.dp)
                    .size(35.dp)
                    .clickable(onClick = onHelpClick),
                painter = painterResource(id = R.drawable.setting_quick_setting_help),
                contentDescription = null
            )
        }


        // 选择器
        val list = if (GlobalData.isNewFirmware()) {
            // New firmware gets numeric entries in which the index equals the value.
            generateCompressListForNewFirmware()
        } else {
            // Old firmware gets three labelled levels.
            generateCompressListForOldFirmware()
        }
        WheelTextPicker(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp)
                .height(40.dp),
            false,
            texts = list,
            startIndex = if (GlobalData.isNewFirmware()) {
                // On new firmware the boost is used directly as the index, since entry i is the
                // text of i. For example, boost 120 selects "120".
                deviceCookingBoost
            } else {
                // On old firmware the stored boost is one above the index. Boost 1 selects index 0
                // and boost 3 selects index 2, while 0 or less falls back to index 0.
                if (deviceCookingBoost > 0) {
                    deviceCookingBoost - 1
                } else {
                    0
                }
            },
            rowCount = if (GlobalData.isNewFirmware()) {
                // Five visible rows fit the long numeric list; the three-entry list shows three.
                5
            } else {
                3
            },
            selectedUnit = if (GlobalData.isNewFirmware()) {
                "ms"
            } else {
                ""
            },
            color = Color.White,
            selectorProperties = WheelPickerDefaults.selectorProperties(false),
            onIndexClick = { onPreCockBoostChange(it) },
            onScrollFinished = {
                onPreCockBoostChange(it)
                it + 1
            }
        )
    }
}

/**
 * Shows one of 18 frames, chosen by an animated integer index that moves between the first and
 * last frame.
 */
@Composable
private fun AnimatedFrames1(
    status: AnimStatus,
    onAnimationChange: (status: AnimStatus) -> Unit
) {
    val images = listOf(
        painterResource(R.drawable.setting_precock_frame_1),
        painterResource(R.drawable.setting_precock_frame_2),
        painterResource(R.drawable.setting_precock_frame_3),
        painterResource(R.drawable.setting_precock_frame_4),
        painterResource(R.drawable.setting_precock_frame_5),
        painterResource(R.drawable.setting_precock_frame_6),
        painterResource(R.drawable.setting_precock_frame_7),
        painterResource(R.drawable.setting_precock_frame_8),
        painterResource(R.drawable.setting_precock_frame_9),
        painterResource(R.drawable.setting_precock_frame_10),
        painterResource(R.drawable.setting_precock_frame_11),
        painterResource(R.drawable.setting_precock_frame_12),
        painterResource(R.drawable.setting_precock_frame_13),
        painterResource(R.drawable.setting_precock_frame_14),
        painterResource(R.drawable.setting_precock_frame_15),
        painterResource(R.drawable.setting_precock_frame_16),
        painterResource(R.drawable.setting_precock_frame_17),
        painterResource(R.drawable.setting_precock_frame_18)
    )
    // Keyed on status, so each status change builds a new target. START aims at the last frame
    // (17), while INIT and STOP aim at frame 0.
    val currentIndex = remember(status) {
        mutableStateOf(
            when (status) {
                AnimStatus.INIT, AnimStatus.STOP -> 0
                AnimStatus.START -> images.lastIndex
            }
        )
    }
    // The integer index tweens over 900 ms, so a full sweep of 18 frames shows each for about 50
    // ms. When a tween ends, START reports STOP, which plays back to frame 0. STOP then reports
    // INIT, which ends the chain.
    val size by animateIntAsState(
        targetValue = currentIndex.value,
        animationSpec = tween(durationMillis = 900),
        label = "",
        finishedListener = remember(status, onAnimationChange) {
            { _: Int ->
                if (status == AnimStatus.START) {
                    onAnimationChange(AnimStatus.STOP)
                } else if (status == AnimStatus.STOP) {
                    onAnimationChange(AnimStatus.INIT)
                }
            }
        }
    )
    // The index stays within 0..lastIndex because every target is either 0 or lastIndex and the
    // tween moves only between them.
    val currentImage = images[size]

    Image(
        painter = currentImage,
        contentDescription = null
    )
}

/**
 * Gives picker indexes 0 to 2 for low, mid and high.
 */
@Composable
private fun generateCompressListForOldFirmware(): List<String> {
    return listOf(
        stringResource(R.string.arr_compress_low),
        stringResource(R.string.arr_compress_mid),
        stringResource(R.string.arr_compress_high)
    )
}

private fun generateCompressListForNewFirmware(): List<String> {
    val list = ArrayList<String>()
    // The range is inclusive, so the list has 201 entries, from "0" to "200".
    for (i in 0..200) {
        list.add(i.toString())
    }
    return list
}
