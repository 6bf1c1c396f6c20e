/*
 * Draws the gear setting as a category entry with a gear icon and localized title, whose child
 * content is a row of two gear options. The caller owns the current ratio: GearContent maps it to
 * a GearType, and that choice picks each option's icon and text colour. Tapping an option only
 * reports that option's GearType.type through onGearChange. The highlight moves only when the
 * caller recomposes with a new gearRatio.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivadex.fire.R
import com.brivadex.fire.shared.view.GearType
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SettingItemExpand

@Composable
fun SettingItemGear(gearRatio: Int, onGearChange: (Int) -> Unit) {
    // The child is passed as a lambda, so GearContent runs only when SettingItemExpand invokes it.
    SettingItemExpand(
        settingCategory = SettingCategory(
            R.drawable.setting_gear,
            stringResource(R.string.gear)
        ),
        child = { GearContent(gearRatio, onGearChange) }
    )
}

@Composable
private fun GearContent(gearRatio: Int, onGearChange: (Int) -> Unit) {
    // Only gear ratio 4 maps to the 9-speed option; every other value shows the 18-speed one
    val gear = when (gearRatio) {
        // For example, gearRatio 4 gives Gear9, while 0, 18 or any other value falls through to
        // Gear18.
        4 -> GearType.Gear9
        else -> GearType.Gear18
    }
    // The row is a fixed 160dp tall with a clipped rounded background, and SpaceAround spreads the
    // two options evenly across the width.
    Row(
        Modifier
            .height(160.dp)
            .fillMaxWidth()
            .clip(shape = RoundedCornerShape(10.dp))
            .background(colorResource(id = R.color.search_transparent_bg)),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The drawable and the selected flag come from the same comparison, so an option's icon
        // and text colour always agree.
        GearItem(
            GearType.Gear18,
            if (gear == GearType.Gear18) {
                R.drawable.setting_gear_18_selected
            } else {
                R.drawable.setting_gear_18_normal
            },
            R.string.arr_gear_standard,
            gear == GearType.Gear18,
            onGearChange
        )
        GearItem(
            GearType.Gear9,
            if (gear == GearType.Gear9) {
                R.drawable.setting_gear_8_selected
            } else {
                R.drawable.setting_gear_8_normal
            },
            R.string.arr_gear_dsg,
            gear == GearType.Gear9,
            onGearChange
        )
    }
}

@Composable
fun GearItem(
    gearType: GearType,
    drawableRes: Int,
    tipsRes: Int,
    selected: Boolean,
    onGearChange: (Int) -> Unit
) {
    // remember keeps one interaction source across recompositions, and with indication set to null
    // a tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { onGearChange(gearType.type) }
        ),
        Arrangement.Center,
        Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = drawableRes),
            contentDescription = "",
            modifier = Modifier.size(72.dp)
        )
        Spacer(modifier = Modifier.height(9.dp))
        // Selected text is white and unselected text gray, matching the selected or normal icon
        // chosen by the caller.
        Text(
            text = stringResource(id = tipsRes),
            color = if (selected) Color.White else Color.Gray,
            fontSize = 16.sp
        )
    }
}
