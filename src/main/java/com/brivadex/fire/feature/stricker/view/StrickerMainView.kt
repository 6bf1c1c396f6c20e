/*
 * Compose building blocks for the stricker screens: three toolbar layouts that share a 52dp bar
 * with the color26 background, a white back arrow and a title, plus a row of three tappable cards.
 * None of these functions holds state. Every tap goes to a lambda passed in by the caller, and
 * every value shown (signal icon, battery level, version, time string, BB parameters) comes from a
 * parameter, so the caller changes the display by recomposing with new values. The two
 * StrickerHistoryToolBar overloads differ by parameter list: one fades a delete action in and out,
 * the other shows a time string and applies system-bar insets itself.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.bean.BBParam
import com.brivadex.fire.theme.MyColor

/**
 * 主界面的ToolBar
 * @param modifier Modifier
 * @param title String
 * @param signalRes Int 信号资源图片
 * @param batteryLevel Int 电量
 * @param version String 版本
 * @param onBackClick Function0<Unit>
 * @param onHistoryClick Function0<Unit>
 * @param onBleClick Function0<Unit>
 * @param onBatteryClick Function0<Unit>
 */
@Composable
fun StrickerMainToolBar(
  modifier: Modifier,
  title: String,
  @DrawableRes signalRes: Int,
  batteryLevel: Int,
  version: String,
  onBackClick: () -> Unit,
  onHistoryClick: () -> Unit,
  onBleClick: () -> Unit,
  onBatteryClick: () -> Unit,
) {

  // Maps the level onto five icons in steps of 20, with inclusive bounds: 35 falls in 21..40 and
  // gives stricker_battery_1, 80 still gives stricker_battery_3, and anything from 81 upward,
  // including values above 100, reaches the else branch and stricker_battery_4.
  val batteryRes = when (batteryLevel) {
    in 0..20 -> R.drawable.stricker_battery_0
    in 21..40 -> R.drawable.stricker_battery_1
    in 41..60 -> R.drawable.stricker_battery_2
    in 61..80 -> R.drawable.stricker_battery_3
    else -> R.drawable.stricker_battery_4
  }

  // The caller's modifier comes first and the background comes after the height, so the color
  // fills exactly the 52dp bar.
  Row(
    modifier = modifier
      .fillMaxWidth()
      .height(52.dp)
      .background(MyColor.color26),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Padding is applied before size and clickable, so only the 24dp icon responds to taps and the
    // 17dp inset does not; Inside scales the drawable down when needed and never up.
    Image(painter = painterResource(id = R.drawable.ic_back_white),
      contentDescription = "",
      modifier = Modifier
        .padding(start = 17.dp)
        .size(24.dp)
        .clickable(onClick = onBackClick),
      contentScale = ContentScale.Inside
    )
    Text(text = title,
      modifier = Modifier.padding(5.dp),
      color = Color.White,
      fontSize = 18.sp,
      textAlign = TextAlign.Center
    )
    // The two paddings stack, giving the version 15dp on its start side plus the title's own 5dp,
    // so it sits about 20dp after the title text.
    Text(text = version,
      modifier = Modifier
        .padding(5.dp)
        .padding(start = 10.dp),
      color = Color.White,
      fontSize = 18.sp,
      textAlign = TextAlign.Center
    )
    // The weighted spacer takes all leftover width, which pushes the history, signal and battery
    // icons to the end of the bar.
    Spacer(modifier = Modifier.weight(1f))
    Image(
      painter = painterResource(id = R.drawable.stricker_history),
      contentDescription = "",
      modifier = Modifier
        .padding(end = 14.dp)
        .size(28.dp)
        .clickable(onClick = onHistoryClick),
      contentScale = ContentScale.FillBounds
    )
    // The icon for this slot comes from the caller, so this toolbar only displays it, and a tap on
    // it is forwarded to onBleClick.
    Image(
      painter = painterResource(id = signalRes),
      contentDescription = "",
      modifier = Modifier
        .padding(end = 14.dp)
        .size(28.dp)
        .clickable(onClick = onBleClick),
      contentScale = ContentScale.FillBounds
    )
    Image(
      painter = painterResource(id = batteryRes),
      contentDescription = "",
      modifier = Modifier
        .padding(end = 14.dp)
        .size(28.dp)
        .clickable(onClick = onBatteryClick),
      contentScale = ContentScale.FillBounds
    )
  }
}

/**
 * A stripped-down version of the main bar with only the back arrow and the title, built with the
 * same height, color and spacing.
 */
@Composable
fun StrickerCommonToolBar(
  modifier: Modifier,
  title: String,
  onBackClick: () -> Unit,
) {

  Row(
    modifier = modifier
      .fillMaxWidth()
      .height(52.dp)
      .background(MyColor.color26),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Image(painter = painterResource(id = R.drawable.ic_back_white),
      contentDescription = "",
      modifier = Modifier
        .padding(start = 17.dp)
        .size(24.dp)
        .clickable(onClick = onBackClick),
      contentScale = ContentScale.Inside
    )
    Text(text = title,
      modifier = Modifier.padding(5.dp),
      color = Color.White,
      fontSize = 18.sp,
      textAlign = TextAlign.Center
    )
  }
}

/**
 * Uses a Box instead of a Row so that the delete action can be aligned to the end on its own.
 * Because nothing is laid out in sequence, the title is offset by hand: its 41dp start padding
 * equals the back icon's 17dp inset plus its 24dp width, which places the text right after the
 * arrow.
 */
@Composable
fun StrickerHistoryToolBar(
  modifier: Modifier,
  title: String,
  /// 是否显示删除按钮
  deleteBtnShow: Boolean,
  onBackClick: () -> Unit,
  onDeleteClick: () -> Unit,
) {
  Box(
    modifier = modifier
      .fillMaxWidth()
      .height(52.dp)
      .background(MyColor.color26),
    contentAlignment = Alignment.TopStart,
  ) {
    Image(painter = painterResource(id = R.drawable.ic_back_white),
      contentDescription = "",
      modifier = Modifier
        .padding(start = 17.dp)
        .size(24.dp)
        .clickable(onClick = onBackClick).align(Alignment.CenterStart),
      contentScale = ContentScale.Inside
    )
    Text(text = title,
      modifier = Modifier
        .padding(start = 41.dp)
        .padding(5.dp)
        .align(Alignment.CenterStart),
      color = Color.White,
      fontSize = 18.sp,
      textAlign = TextAlign.Center
    )
    // When deleteBtnShow turns false the text fades out and then leaves the composition, so a
    // hidden delete action cannot receive taps.
    AnimatedVisibility(
      visible = deleteBtnShow,
      modifier = Modifier.align(Alignment.CenterEnd),
      enter = fadeIn(),
      exit = fadeOut(),
    ) {
      // The end padding of 17dp plus the 5dp all-round padding puts the label 22dp from the edge;
      // both paddings come before clickable, so only the text itself is tappable.
      Text(
        text = stringResource(R.string.quick_settings_delete),
        modifier = Modifier
          .padding(end = 17.dp)
          .padding(5.dp)
          .clickable(onClick = onDeleteClick),
        color = MyColor.orange9500,
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
      )
    }

  }
}

/**
 * Unlike the other bars, this one adds status-bar and navigation-bar insets before setting the
 * height. The bar therefore grows by those insets, and the background is declared after height, so
 * it paints only the 52dp content area and not the inset space.
 */
@Composable
fun StrickerHistoryToolBar(
  title: String,
  timeString: String,
  onBackClick: () -> Unit,
) {

  Row(
    modifier = Modifier
      .fillMaxWidth()
      .statusBarsPadding()
      .navigationBarsPadding()
      .height(52.dp)
      .background(MyColor.color26),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Image(painter = painterResource(id = R.drawable.ic_back_white),
      contentDescription = "",
      modifier = Modifier
        .padding(start = 17.dp)
        .size(24.dp)
        .clickable(onClick = onBackClick),
      contentScale = ContentScale.Inside
    )
    Text(text = title,
      modifier = Modifier.padding(5.dp),
      color = Color.White,
      fontSize = 18.sp,
      textAlign = TextAlign.Center
    )
    Spacer(modifier = Modifier.weight(1f))
    // Right-aligned by the spacer above, with a 17dp end margin that matches the back arrow's
    // start inset, and drawn in a smaller, dimmer style than the title.
    Text(
      text = timeString,
      modifier = Modifier.padding(end = 17.dp),
      color = MyColor.colorEBEBF5,
      fontSize = 11.sp
    )
  }
}

/**
 * Lays out three cards of equal width: bullet parameters, muzzle energy and settings. Each card is
 * clickable as a whole and reports the tap through its own lambda.
 */
@Composable
fun StrickerTotalSettingRow(
  bbParam: BBParam,
  onBulletClick: () -> Unit,
  onEnergyWarningClick: () -> Unit,
  onSettingClick: () -> Unit,
) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(top = 10.dp)
      .padding(horizontal = 17.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.Top,
  ) {
    // With weight(1f) on each card, the three cards split evenly the width left after the 17dp
    // horizontal padding on both sides and the two 10dp spacers; each card has a fixed height of
    // 60dp.
    Column(
      modifier = Modifier
        .height(60.dp)
        .weight(1f)
        .background(MyColor.color26, shape = RoundedCornerShape(15.dp))
        .clickable(onClick = onBulletClick),
      verticalArrangement = Arrangement.SpaceEvenly,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Image(
        painter = painterResource(id = R.drawable.stricker_bullet),
        contentDescription = "",
        modifier = Modifier
          .size(24.dp),
        contentScale = ContentScale.FillBounds
      )
      Row(
        modifier = Modifier.background(
          MyColor.color26,
          shape = RoundedCornerShape(15.dp)
        ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
      ) {
        // Diameter and weight are inserted through string templates with no formatting or rounding
        // here, so they appear exactly as their string form plus a unit suffix.
        Text(
          text = "${bbParam.bbDiameter} mm",
          color = MyColor.color9f0a,
          fontSize = 12.sp
        )
        Spacer(modifier = Modifier.width(5.dp))
        Text(
          text = "${bbParam.bbWeight} g",
          color = MyColor.color9f0a,
          fontSize = 12.sp
        )
      }
    }
    Spacer(modifier = Modifier.width(10.dp))
    Column(
      modifier = Modifier
        .height(60.dp)
        .weight(1f)
        .background(MyColor.color26, shape = RoundedCornerShape(15.dp))
        .clickable(onClick = onEnergyWarningClick),
      verticalArrangement = Arrangement.SpaceEvenly,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Image(
        painter = painterResource(id = R.drawable.stricker_high_energy_warning),
        contentDescription = "",
        modifier = Modifier
          .size(24.dp),
        contentScale = ContentScale.FillBounds
      )
      // Unlike the bullet card, which shows live values, this card shows only a fixed localized
      // label, so its content never changes with the parameters.
      Text(
        text = stringResource(R.string.Muzzle_Energy),
        modifier = Modifier.padding(3.dp),
        color = Color.White,
        fontSize = 12.sp
      )
    }
    Spacer(modifier = Modifier.width(10.dp))
    Column(
      modifier = Modifier
        .height(60.dp)
        .weight(1f)
        .background(MyColor.color26, shape = RoundedCornerShape(15.dp))
        .clickable(onClick = onSettingClick),
      verticalArrangement = Arrangement.SpaceEvenly,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Image(
        painter = painterResource(id = R.drawable.stricker_setting),
        contentDescription = "",
        modifier = Modifier
          .size(24.dp),
        contentScale = ContentScale.FillBounds
      )
      // The settings card mirrors the energy card's layout: an icon above a localized label, with
      // the tap handled by onSettingClick.
      Text(
        text = stringResource(R.string.setting),
        modifier = Modifier.padding(3.dp),
        color = Color.White,
        fontSize = 12.sp
      )
    }
  }
}
