/*
 * Shows the gel ball motor's magazine state as a sensor card. SensorItemGelBallMotor wraps
 * GelBallContent in SensorCommonItem with a magazine icon and title. GelBallContent picks an image
 * and a label from the given MagazineStatus and stacks them in one rounded panel.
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

/**
 * Only forwards magazineStatus, so each new status recomposes the card with a different image and
 * label.
 */
@Composable
fun SensorItemGelBallMotor(magazineStatus: MagazineStatus) {
    SensorCommonItem(
        settingCategory = SettingCategory(
            R.drawable.setting_magazine,
            stringResource(R.string.gel_ball_motor)
        )
    ) {
        GelBallContent(magazineStatus)
    }
}

@Composable
fun GelBallContent(status: MagazineStatus) {
    // Padding comes before height in the chain, so the 16dp gap sits below the 240dp panel,
    // outside the clip and background: the slot is 256dp tall, and only the upper 240dp is tinted.
    Box(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .height(240.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(R.color.search_transparent_bg)),
        contentAlignment = Alignment.TopStart
    ) {
        // The image follows only the magazine half of the status: both statuses with the magazine
        // off use the empty image, and both with it on use the active one. Any status missing from
        // the map falls back to the normal image.
        Image(
            painter = painterResource(
                id = mapOf(
                    MagazineStatus.NORMAL to R.drawable.sensor_mazazine_normal,
                    MagazineStatus.MAGAZINE_OFF_TAP_ON to R.drawable.sensor_mazazine_empty,
                    MagazineStatus.ALL_OFF to R.drawable.sensor_mazazine_empty,
                    MagazineStatus.MAGAZINE_ON_TAP_OFF to R.drawable.sensor_mazazine_active,
                    MagazineStatus.ALL_ON to R.drawable.sensor_mazazine_active
                )[status] ?: R.drawable.sensor_mazazine_normal
            ),
            contentDescription = "",
            modifier = Modifier.fillMaxSize()
        )

        // The label mirrors the image mapping. NORMAL and unmapped statuses show an empty string.
        // The end and bottom padding keep the label inset from the panel's bottom-right corner
        // over the image.
        Text(
            text = mapOf(
                MagazineStatus.NORMAL to "",
                MagazineStatus.MAGAZINE_OFF_TAP_ON to stringResource(R.string.arr_open_type_off),
                MagazineStatus.ALL_OFF to stringResource(R.string.arr_open_type_off),
                MagazineStatus.MAGAZINE_ON_TAP_OFF to stringResource(R.string.arr_open_type_on),
                MagazineStatus.ALL_ON to stringResource(R.string.arr_open_type_on)
            )[status] ?: "",
            modifier = Modifier.padding(end = 30.dp, bottom = 75.dp)
                .align(Alignment.BottomEnd),
            color = Color.White,
            fontSize = 16.sp
        )

    }
}
