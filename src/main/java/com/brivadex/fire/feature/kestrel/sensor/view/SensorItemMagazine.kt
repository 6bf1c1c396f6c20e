/*
 * Draws a magazine sensor card. SensorItemMagazine gives SensorCommonItem a category made of a
 * drawable and the round_limit string, and passes MagazineContent as the card body.
 * MagazineContent turns one MagazineStatus into a full-size picture with a short label drawn over
 * it. Both come from maps keyed by status, so a status must be added to both maps; otherwise it
 * shows the normal picture with no label.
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
 * Holds no state: everything shown follows from magazineStatus.
 */
@Composable
fun SensorItemMagazine(magazineStatus: MagazineStatus) {
    SensorCommonItem(
        settingCategory = SettingCategory(
            R.drawable.setting_magazine,
            stringResource(R.string.round_limit)
        )
    ) {
        MagazineContent(magazineStatus = magazineStatus)
    }
}

@Composable
private fun MagazineContent(
    magazineStatus: MagazineStatus
) {

    // Fixed at 240 dp tall and full width. Clipping comes before background, so the fill and the
    // image both get the rounded corners.
    Box(
        modifier = Modifier
            .height(height = 240.dp)
            .fillMaxWidth()
            .clip(shape = RoundedCornerShape(10.dp))
            .background(color = colorResource(R.color.search_transparent_bg)),
        contentAlignment = Alignment.TopStart
    ) {
        // Statuses share pictures: MAGAZINE_OFF_TAP_ON and ALL_OFF show the empty one, while
        // MAGAZINE_ON_TAP_OFF and ALL_ON show the active one.
        Image(
            painterResource(
                id = mapOf(
                    MagazineStatus.NORMAL to R.drawable.sensor_mazazine_normal,
                    MagazineStatus.MAGAZINE_OFF_TAP_ON to R.drawable.sensor_mazazine_empty,
                    MagazineStatus.ALL_OFF to R.drawable.sensor_mazazine_empty,
                    MagazineStatus.MAGAZINE_ON_TAP_OFF to R.drawable.sensor_mazazine_active,
                    MagazineStatus.ALL_ON to R.drawable.sensor_mazazine_active
                )[magazineStatus] ?: R.drawable.sensor_mazazine_normal
            ),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
        )

        // Drawn after the image, so it sits on top. BottomEnd with 30 dp end and 75 dp bottom
        // padding puts it near the lower right. Off goes with the empty pictures and on with the
        // active ones; NORMAL gets a blank label.
        Text(
            text = mapOf(
                MagazineStatus.NORMAL to "",
                MagazineStatus.MAGAZINE_OFF_TAP_ON to stringResource(R.string.arr_open_type_off),
                MagazineStatus.ALL_OFF to stringResource(R.string.arr_open_type_off),
                MagazineStatus.MAGAZINE_ON_TAP_OFF to stringResource(R.string.arr_open_type_on),
                MagazineStatus.ALL_ON to stringResource(R.string.arr_open_type_on)
            )[magazineStatus] ?: "",
            modifier = Modifier
                .padding(start = 0.dp, end = 30.dp, top = 0.dp, bottom = 75.dp)
                .align(alignment = Alignment.BottomEnd),
            color = Color.White,
            fontSize = 16.sp
        )
    }

}
