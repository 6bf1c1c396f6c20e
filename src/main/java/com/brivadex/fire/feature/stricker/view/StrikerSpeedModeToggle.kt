/*
 * Two stateless Compose rows, each drawing a rounded 56dp settings bar with an icon, a label and
 * an on/off switch image. Neither row keeps toggle state of its own. The caller passes the current
 * Boolean, which picks the icon and switch drawables, and receives a callback when the switch is
 * tapped. The caller must then flip its state so that recomposition redraws the switch.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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

/**
 * The Boolean selects both images; onToggleClick fires only from the switch image, while onTest
 * fires only from the label text.
 */
@Composable
fun StrikerSpeedModeToggle(speedModeToggle: Boolean, onToggleClick: () -> Unit,onTest:()->Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(start = 17.dp,top = 20.dp, end = 17.dp, bottom = 0.dp).clip(
            RoundedCornerShape(15.dp)
        ).height(56.dp).background(colorResource(R.color.bg26))
    ) {
        Image(
            painter = painterResource(id = if (speedModeToggle) R.drawable.strciker_speed_mode_only_off else R.drawable.strciker_speed_mode_only),
            contentDescription = "",
            modifier = Modifier.padding(start = 16.dp).size(24.dp).align(Alignment.CenterStart)
        )
        // A 56dp start inset places the label just past the icon, which takes a 16dp inset plus
        // 24dp width.
        Text(
            stringResource(R.string.stricker_speed_only), color = Color.White, fontSize =14.sp, modifier = Modifier.padding(start = 56.dp).align(Alignment.CenterStart).clickable{
                onTest()
            }
        )
        // Remembered so the same source survives recomposition; together with indication = null it
        // removes the visual press feedback from the switch.
        val interact = remember { MutableInteractionSource() }
        Image(
            painter = painterResource(id = if (speedModeToggle) R.drawable.stricker_btn_on else R.drawable.stricker_btn_off),
            contentDescription = "",
            modifier = Modifier.padding(top=13.dp,end= 14.dp,bottom = 13.dp).width(51.dp).height(31.dp).align(alignment = Alignment.CenterEnd)
                .clickable(interactionSource = interact, indication = null) {
                    onToggleClick()
                }
        )
    }
}

/**
 * Same layout as the speed row, but only the switch responds to taps; the label has no click
 * handler.
 */
@Composable
fun StrikerBurnModeToggle(modeToggle: Boolean, onToggleClick: () -> Unit){
    Box(
        modifier = Modifier.fillMaxWidth().padding(start = 17.dp,top = 20.dp, end = 17.dp, bottom = 0.dp).clip(
            RoundedCornerShape(15.dp)
        ).height(56.dp).background(colorResource(R.color.bg26))
    ) {
        Image(
            painter = painterResource(id = if (modeToggle) R.drawable.strciker_speed_mode_only_off else R.drawable.strciker_speed_mode_only),
            contentDescription = "",
            modifier = Modifier.padding(start = 16.dp).size(24.dp).align(Alignment.CenterStart)
        )
        Text(stringResource(R.string.smoke_protect), color = Color.White, fontSize = 14.sp, modifier = Modifier.padding(start = 56.dp).align(Alignment.CenterStart))
        val interact = remember { MutableInteractionSource() }
        Image(
            painter = painterResource(id = if (modeToggle) R.drawable.stricker_btn_on else R.drawable.stricker_btn_off),
            contentDescription = "",
            modifier = Modifier.padding(top=13.dp,end= 14.dp,bottom = 13.dp).width(51.dp).height(31.dp).align(alignment = Alignment.CenterEnd)
                .clickable(interactionSource = interact, indication = null) {
                    onToggleClick()
                }
        )
    }
}
