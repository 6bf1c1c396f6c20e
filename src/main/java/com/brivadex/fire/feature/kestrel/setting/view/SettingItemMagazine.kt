/*
 * Renders the round-limit setting as an expandable row with a switch, plus, on new firmware, a
 * panel with a wheel picker beside a bar that fills with the chosen count. SettingItemMagazine
 * derives the switch from roundLimit, treating 0 and 160 as off. It forwards wheel picks from
 * MagazineContent through onMagazine only when they differ from the last limit it was given.
 * MagazineContent keeps its own fill fraction, updated each time the wheel stops scrolling.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SettingItemExpandWithButton
import com.brivadex.fire.shared.view.magazineList
import com.brivadex.fire.shared.widget.picker.WheelPickerDefaults
import com.brivadex.fire.shared.widget.picker.WheelTextPicker

@Composable
fun SettingItemMagazine(
    roundLimit: Int,
    onMagazine: (Int) -> Unit,
) {
    // 记录到底是哪个RoundLimit的值
    var deviceLimit by remember {
        mutableStateOf(roundLimit)
    }
    // Runs after every successful recomposition, so this logs each recomposition together with the
    // roundLimit it used.
    SideEffect {
        Log.d("TAG", "SettingItemMagazine: SideEffect:$roundLimit")
    }
    // remember keeps only the first value, so this effect, keyed on roundLimit, copies each new
    // value from the caller into deviceLimit.
    LaunchedEffect(roundLimit) {
        Log.d("TAG", "SettingItemMagazine: LaunchedEffect:$roundLimit")
        deviceLimit = roundLimit
    }
    val category = SettingCategory(
        R.drawable.setting_magazine,
        stringResource(R.string.round_limit)
    )
    // The second argument is false when roundLimit is 0 or 160; the third is the same test
    // combined with the firmware check.
    SettingItemExpandWithButton(category, roundLimit != 0 && roundLimit != 160,
        GlobalData.isNewFirmware() && roundLimit != 0 && roundLimit != 160, {
            // The toggle sends 1 when switched on and 0 when switched off.
            if (it) {
                onMagazine(1)
            } else {
                onMagazine(0)
            }
        }) {
        if (GlobalData.isNewFirmware()) {
            MagazineContent(roundLimit) {
                Log.d("TAG", "SettingItemMagazine: deviceLimit:${deviceLimit},it:${it}")
                // Skips picks that match the last known limit; e.g. with deviceLimit 30, stopping
                // the wheel on 30 sends nothing. deviceLimit changes only through the effect
                // above.
                if (deviceLimit != it) {
                    onMagazine(it)
                }
            }
        }
    }
}

@Composable
private fun MagazineContent(
    roundLimit: Int,
    onMagazine: (Int) -> Unit,
) {
    // Converts the count to a zero-based wheel index, e.g. 30 gives 29; 0, 160 and anything
    // outside 1 to 159 start at index 0.
    val index = if (roundLimit in 1..<160) {
        roundLimit - 1
    } else {
        0
    }
    Box(
        modifier = Modifier
            .height(240.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp)), contentAlignment = Alignment.CenterStart
    ) {
        var percent by remember {
            // Fill fraction is the count divided by 8, e.g. 4 rounds gives 0.5. It is remembered
            // without a key, so later roundLimit changes do not reset it.
            mutableStateOf(roundLimit / 8f)
        }
        Box(
            modifier = Modifier
                .height(224.dp)
                .padding(start = 73.dp, bottom = 44.dp), contentAlignment = Alignment.TopStart
        ) {
            // Gray track, 102dp tall, anchored to the bottom end.
            Box(
                modifier = Modifier
                    .height(102.dp)
                    .width(26.dp)
                    .align(Alignment.BottomEnd)
                    .background(colorResource(id = R.color.gray_5c))
            )
            // White fill drawn over the track at percent times 102dp, so 0.5 fills 51dp upward
            // from the bottom.
            Box(
                modifier = Modifier
                    .height(percent.times(102.dp))
                    .width(26.dp)
                    .align(Alignment.BottomEnd)
                    .background(Color.White)
            )
        }
        Row(verticalAlignment = Alignment.Top) {
            Spacer(modifier = Modifier.width(53.dp))
            // Children of the outer Box draw in order, so this image sits above the bars and below
            // the translucent row that follows.
            Image(
                painter = painterResource(id = R.drawable.setting_magazine_bg_mask_bg),
                contentDescription = "",
                modifier = Modifier
                    .width(108.dp)
                    .height(224.dp),
            )
        }
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(id = R.color.search_transparent_bg)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(53.dp))
            // Mask image drawn over the bar, at the same 53dp offset and size as the image behind
            // it.
            Image(
                painter = painterResource(id = R.drawable.setting_magazine_bg_mask),
                contentDescription = "",
                modifier = Modifier
                    .width(108.dp)
                    .height(224.dp)
            )
            Spacer(modifier = Modifier.width(16.dp))
            WheelTextPicker(
                modifier = Modifier
                    .padding(vertical = 40.dp),
                rowCount = 5,
                texts = magazineList.map { it },
                color = Color.White,
                selectorProperties = WheelPickerDefaults.selectorProperties(false),
                startIndex = index,
                onIndexClick = {},
                onScrollFinished = {
                    percent = (it.plus(1)) / 8f
                    onMagazine(it.plus(1))
                    it
                }
            )
        }
    }
}
