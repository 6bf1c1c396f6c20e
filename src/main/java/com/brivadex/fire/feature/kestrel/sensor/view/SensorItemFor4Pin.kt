/*
 * Renders two cards for a four-pin sensor, one for the BB magazine and one for the bolt catch,
 * both driven by the same MagazineStatus value. SensorItemFor4Pin wraps each private content
 * composable in SensorCommonItem with its own icon and title, so both cards recompose together
 * whenever the status changes. Each content composable looks the status up in two maps: one picks
 * a full-size background image and the other picks an on/off label drawn near the bottom-end
 * corner. The two cards read the mixed statuses in opposite ways, so one status can show on for
 * one card and off for the other.
 */
package com.brivadex.fire.feature.kestrel.sensor.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import com.brivadex.fire.feature.kestrel.model.MagazineStatus
import com.brivadex.fire.feature.kestrel.sensor.shared.view.SensorCommonItem
import com.brivadex.fire.shared.view.SettingCategory

@Composable
/**
 * Four-pin gun sensor summary for magazine and bolt-catch state.
 *
 * @param magazineStatus magazine and bolt-catch state
 */
fun SensorItemFor4Pin(magazineStatus: MagazineStatus) {
    // Both cards receive the same status; only the icon, the localized title and the content
    // lambda differ.
    SensorCommonItem(SettingCategory(R.drawable.setting_magazine, stringResource(R.string.bb_btn))) {
        BBContent(magazineStatus)
    }

    SensorCommonItem(SettingCategory(R.drawable.setting_realgun, stringResource(R.string.Bolt_Catch))) {
        BoltCatchContent(magazineStatus)
    }
}

@Composable
private fun BBContent(status: MagazineStatus) {
    // The box has a fixed 240 dp height with a 10 dp rounded clip. The image fills the box and the
    // label draws above it, because later children in a Box are drawn over earlier ones.
    Box(
        modifier = Modifier
            .height(240.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(R.color.search_transparent_bg)),
        contentAlignment = Alignment.TopStart
    ) {
        // Statuses without an entry fall back to the normal image
        val drawableId = mapOf(
            MagazineStatus.NORMAL to R.drawable.sensor_mazazine_normal,
            MagazineStatus.MAGAZINE_ON_TAP_OFF to R.drawable.sensor_mazazine_empty,
            MagazineStatus.ALL_OFF to R.drawable.sensor_mazazine_empty,
            MagazineStatus.MAGAZINE_OFF_TAP_ON to R.drawable.sensor_mazazine_active,
            MagazineStatus.ALL_ON to R.drawable.sensor_mazazine_active
        )[status] ?: R.drawable.sensor_mazazine_normal
        Image(
            painter = painterResource(id = drawableId),
            contentDescription = "",
            modifier = Modifier.fillMaxSize()
        )

        // NORMAL maps to an empty string, so no label is visible. MAGAZINE_OFF_TAP_ON and ALL_ON
        // show the on string, and the other two statuses show the off string. Every stringResource
        // call runs on each composition, whatever the status.
        val text = mapOf(
            MagazineStatus.NORMAL to "",
            MagazineStatus.MAGAZINE_ON_TAP_OFF to stringResource(id = R.string.arr_open_type_off),
            MagazineStatus.ALL_OFF to stringResource(id = R.string.arr_open_type_off),
            MagazineStatus.MAGAZINE_OFF_TAP_ON to stringResource(id = R.string.arr_open_type_on),
            MagazineStatus.ALL_ON to stringResource(id = R.string.arr_open_type_on)
        )[status] ?: ""

        // The label position is fixed by padding from the bottom-end corner, 30 dp from the right
        // edge and 75 dp up, so it overlays the magazine image.
        Text(
            text = text,
            modifier = Modifier
                .padding(end = 30.dp, bottom = 75.dp)
                .align(Alignment.BottomEnd),
            color = Color.White,
            fontSize = 16.sp
        )
    }
}

@Composable
private fun BoltCatchContent(status: MagazineStatus) {
    Box(
        modifier = Modifier
            .height(240.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(R.color.search_transparent_bg)),
        contentAlignment = Alignment.TopStart
    ) {
        // Mixed states are read the other way round from BBContent: MAGAZINE_ON_TAP_OFF shows the
        // active image and MAGAZINE_OFF_TAP_ON shows the empty one.
        val drawableId = mapOf(
            MagazineStatus.NORMAL to R.drawable.sensor_realgun_normal,
            MagazineStatus.MAGAZINE_ON_TAP_OFF to R.drawable.sensor_realgun_active,
            MagazineStatus.ALL_OFF to R.drawable.sensor_realgun_empty,
            MagazineStatus.MAGAZINE_OFF_TAP_ON to R.drawable.sensor_realgun_empty,
            MagazineStatus.ALL_ON to R.drawable.sensor_realgun_active
        )[status] ?: R.drawable.sensor_mazazine_normal
        Image(
            painter = painterResource(id = drawableId),
            contentDescription = "",
            modifier = Modifier.fillMaxSize()
        )

        // The text follows the same inversion. For MAGAZINE_ON_TAP_OFF this card shows the on
        // string while the BB card shows off. ALL_ON and ALL_OFF give the same label on both
        // cards.
        val text = mapOf(
            MagazineStatus.NORMAL to "",
            MagazineStatus.MAGAZINE_OFF_TAP_ON to stringResource(id = R.string.arr_open_type_off),
            MagazineStatus.ALL_OFF to stringResource(id = R.string.arr_open_type_off),
            MagazineStatus.MAGAZINE_ON_TAP_OFF to stringResource(id = R.string.arr_open_type_on),
            MagazineStatus.ALL_ON to stringResource(id = R.string.arr_open_type_on)
        )[status] ?: ""

        // The end padding is larger and the bottom padding smaller than for the BB label (120 dp
        // and 50 dp), so this label sits further left and lower over the bolt-catch image.
        Text(
            text = text,
            modifier = Modifier
                .padding(end = 120.dp, bottom = 50.dp)
                .align(Alignment.BottomEnd),
            color = Color.White,
            fontSize = 16.sp
        )
    }
}
