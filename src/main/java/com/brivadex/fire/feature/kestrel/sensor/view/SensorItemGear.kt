/*
 * Shows the gear sensor's state as a card: SensorItemGear places GearContent inside
 * SensorCommonItem under a gear icon and title, and GearContent draws a picture chosen from the
 * GearStatus and the GlobalData device checks.
 */
package com.brivadex.fire.feature.kestrel.sensor.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.kestrel.model.GearStatus
import com.brivadex.fire.feature.kestrel.sensor.shared.view.SensorCommonItem
import com.brivadex.fire.shared.view.SettingCategory

@Composable
fun SensorItemGear(gearStatus: GearStatus) {
  // The trailing lambda is the card body, so the header comes from SettingCategory and the body is
  // the gear picture.
  SensorCommonItem(
    settingCategory =
      SettingCategory(
        R.drawable.setting_gear,
        stringResource(R.string.gear),
      )
  ) {
    GearContent(status = gearStatus)
  }
}

@Composable
private fun GearContent(status: GearStatus) {
  // clip comes before background so the background is painted inside the rounded 10dp corners;
  // with the order swapped the corners would stay square.
  Box(
    modifier =
      Modifier.height(240.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(10.dp))
        .background(colorResource(R.color.search_transparent_bg)),
    contentAlignment = Alignment.TopStart,
  ) {
    // The V3 checks win over the V2 check: if isV3Red or isV3Button is true, the _v3 drawable is
    // used even when isV2Button is also true. Only when both V3 checks are false does isV2Button
    // choose between the _se drawable and the plain one.
    val resMap =
      mapOf(
        GearStatus.TOOTH to
          if (!GlobalData.isV3Red() && !GlobalData.isV3Button()) {
            if (GlobalData.isV2Button()) R.drawable.sensor_gear_normal_se else R.drawable.sensor_gear_tooth
          } else {
            R.drawable.sensor_gear_tooth_v3
          },
        GearStatus.BREAK to
          if (!GlobalData.isV3Red() && !GlobalData.isV3Button()) {
            if (GlobalData.isV2Button()) R.drawable.sensor_gear_break_se else R.drawable.sensor_gear_break
          } else {
            R.drawable.sensor_gear_break_v3
          },
        GearStatus.NORMAL to
          if (!GlobalData.isV3Red() && !GlobalData.isV3Button()) {
            if (GlobalData.isV2Button()) R.drawable.sensor_gear_normal_se else R.drawable.sensor_gear_normal
          } else {
            R.drawable.sensor_gear_normal_v3
          },
      )

    val descMap =
      mapOf(
        GearStatus.TOOTH to
          if (!GlobalData.isV2Button() && !GlobalData.isV3Button()) stringResource(R.string.tooth)
          else stringResource(R.string._break),
        GearStatus.BREAK to
          if (!GlobalData.isV2Button() && !GlobalData.isV3Button()) stringResource(R.string._break)
          else stringResource(R.string.tooth),
        GearStatus.NORMAL to "",
      )

    // A status with no key in resMap falls back to sensor_gear_normal. FillBounds stretches the
    // image to fill the 240dp box and ignores its aspect ratio.
    Image(
      painter = painterResource(id = resMap[status] ?: R.drawable.sensor_gear_normal),
      contentDescription = "",
      modifier = Modifier.fillMaxSize(),
      contentScale = ContentScale.FillBounds,
    )
  }
}
