/*
 * Renders an expandable battery settings section with a two-way battery type picker, a low-battery
 * warning switch and, on newer firmware only, a sleep mode switch. Data flows one way: values read
 * from Setting3Response and ResponseBatteryDetail decide which cell is highlighted and which
 * switch image shows. Each tap only reports a requested value through a callback, and nothing is
 * stored locally. SettingItemBattery wraps BatteryContent in SettingItemExpand, and BatteryContent
 * places two ChildBattery cells and the switch rows. A switch therefore only changes on screen
 * after the caller recomposes with updated setting values.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.bean.Setting3Response
import com.brivadex.fire.feature.kestrel.shared.bean.ResponseBatteryDetail
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SettingItemExpand

/**
 * Passes all five arguments unchanged to BatteryContent, which becomes the expandable body of a
 * category headed by the battery icon and title string.
 */
@Composable
fun SettingItemBattery(
    setting3: Setting3Response,
    batteryRemain: ResponseBatteryDetail,
    onBatteryChange: (Int) -> Unit,
    onLowBatteryWarningChange: (Boolean) -> Unit,
    onSleepModeChange: (Boolean) -> Unit
) {
    SettingItemExpand(
        SettingCategory(
            R.drawable.setting_battery,
            stringResource(R.string.bettery)
        )
    ) {
        BatteryContent(
            setting3,
            batteryRemain,
            onBatteryChange,
            onLowBatteryWarningChange,
            onSleepModeChange
        )
    }
}

/**
 * setting3.betteryPro picks the highlighted cell: 0 selects the first and 1 the second, while any
 * other value leaves both unselected. Both cells get the same batteryRemain, so the charge and
 * cell count shown depend only on which cell is selected.
 */
@Composable
fun BatteryContent(
    setting3: Setting3Response,
    batteryRemain: ResponseBatteryDetail,
    onBatteryChange: (Int) -> Unit,
    onLowBatteryWarningChange: (Boolean) -> Unit,
    onSleepModeChange: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .height(95.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(R.color.search_transparent_bg)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // Tapping always sends 0, even when this cell is already selected, leaving the caller
            // to ignore repeats.
            ChildBattery(
                modifier = Modifier.weight(1f),
                tips = stringResource(id = R.string.arr_lipo),
                selector = setting3.betteryPro == 0,
                detail = batteryRemain,
                onClick = { onBatteryChange(0) }
            )

            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .height(38.dp)
                    .background(colorResource(R.color.search_transparent_bg_1a))
            )

            // Sends 1, the value that makes this second cell the selected one on the next
            // recomposition.
            ChildBattery(
                modifier = Modifier.weight(1f),
                tips = stringResource(id = R.string.arr_life),
                selector = setting3.betteryPro == 1,
                detail = batteryRemain,
                onClick = { onBatteryChange(1) }
            )
        }

        Spacer(
            modifier = Modifier
                .height(18.dp)
                .fillMaxWidth()
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(R.color.search_transparent_bg))
        ) {
            // The warning switch shows on only when lowBettery equals exactly 1, so any other
            // value renders it off.
            BatteryWarning(
                open = setting3.lowBettery == 1,
                onLowBatteryWarningChange
            )
            // The divider and the sleep-mode row appear only when GlobalData.isNewFirmware() is
            // true, so the card holds just the warning row otherwise.
            if (GlobalData.isNewFirmware()) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 58.dp)
                        .height(1.dp)
                        .background(colorResource(R.color.search_transparent_bg_1a))
                )
                // The mapping here is reversed: sleepMode 0 shows the switch as on, and any other
                // value shows it off. The callback receives the flipped Boolean shown, not a raw
                // sleepMode number.
                SleepMode(
                    open = setting3.sleepMode == 0,
                    onSleepModeChange
                )
            }
        }
    }
}

@Composable
private fun ChildBattery(
    modifier: Modifier = Modifier,
    tips: String,
    selector: Boolean,
    detail: ResponseBatteryDetail,
    onClick: () -> Unit
) {
    // The interaction source is remembered across recompositions, and with indication set to null
    // the whole 95dp cell accepts taps without a ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    Row(
        modifier = modifier
            .height(95.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // Picks the colour from thresholds on detail.voltage, which is read as a percentage: 50
        // and above gives green, 30 to 49 gives yellow, and below 30 gives red. For example, 42
        // gives yellow. The bar, the percentage text and nothing else use this colour.
        val index = if (detail.voltage >= 50) R.color.font_green
        else if (detail.voltage >= 30) R.color.font_yellow_DD
        else R.color.font_red

        Box(
            modifier = Modifier
                .width(36.dp)
                .height(72.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = if (selector) R.drawable.setting_battery_selector else R.drawable.setting_battery_normal),
                contentDescription = "",
                modifier = Modifier
                    .width(36.dp)
                    .height(72.dp)
            )

            // Only the selected cell draws the coloured fill over its outline image. An unselected
            // cell shows just the plain battery drawable.
            if (selector) {
                // Top inset shrinks as the remaining charge grows, so the fill bar rises
                val top = 56 - (detail.voltage.toFloat() / 100 * 35)
                // Padding insets the 72dp box so the bar spans from top down to 16dp above the
                // bottom. At voltage 100, top is 56 - 35 = 21dp, giving a 35dp bar. At 40, top is
                // 42dp, giving a 14dp bar. At 0, top is 56dp, and the bar has no height.
                Spacer(
                    modifier = Modifier
                        .width(36.dp)
                        .height(72.dp)
                        .padding(start = 11.dp, top = top.dp, end = 11.dp, bottom = 16.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(color = colorResource(index))
                )
            }
        }

        Spacer(modifier = Modifier.width(6.dp))

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The label always holds tips in white. Only the selected cell appends a tab, slash,
            // tab separator and then the percentage in the threshold colour.
            val text = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        color = Color.White,
                        fontWeight = FontWeight.Normal
                    )
                ) {
                    append(tips)
                }
                if (selector) {
                    append("\t/\t")
                    withStyle(
                        style = SpanStyle(color = colorResource(id = index))
                    ) {
                        append("${detail.voltage}%")
                    }
                }
            }
            Text(text = text, color = Color.White, fontSize = 16.sp)

            Spacer(modifier = Modifier.height(16.dp))

            // Passing the selection flag lets an unselected cell keep its layout height while
            // drawing no cell icons.
            BatteryCell(selector, detail.number)
        }
    }
}

/**
 * Draws four icons, highlighting those whose index is below number. For example, number 3 lights
 * indices 0, 1 and 2 and leaves the last one normal. A number of 0 or less lights none, and 4 or
 * more lights all four.
 */
@Composable
private fun BatteryCell(show: Boolean, number: Int) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (show) {
            for (index in 0..3) {
                val painter = painterResource(
                    id = if (number > index) R.drawable.setting_battery_cell_highlight else R.drawable.setting_battery_cell_normal
                )
                val modifier = if (index > 0) {
                    Modifier
                        .size(25.dp)
                        .then(Modifier.width(2.dp))
                } else {
                    Modifier.size(25.dp)
                }
                Image(painter = painter, contentDescription = "", modifier = modifier)
            }
        } else {
            // This blank spacer stands in for the icon row when the cell is not selected, so the
            // text above sits at the same height in both cells.
            Spacer(modifier = Modifier
                .height(25.dp)
                .width(106.dp))
        }
    }
}

/**
 * Only the switch image is clickable, not the whole row. It sends the negation of open, so the
 * image flips only once the caller feeds back a changed lowBettery.
 */
@Composable
private fun BatteryWarning(
    open: Boolean,
    onLowBatteryWarningChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .height(55.5.dp)
            .padding(start = 16.dp, end = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.setting_battery_warning),
            contentDescription = "",
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = stringResource(R.string.low_bettery_waring),
            color = Color.White,
            fontSize = 16.sp,
            modifier = Modifier.weight(1f)
        )

        // The on or off drawable is chosen purely from open, which BatteryContent derives from
        // setting3.lowBettery.
        Image(
            painter = painterResource(id = if (open) R.drawable.setting_btn_on else R.drawable.setting_btn_off),
            contentDescription = "",
            modifier = Modifier
                .width(51.dp)
                .height(31.dp)
                .clickable { onLowBatteryWarningChange(!open) }
        )
    }
}

/**
 * Shares BatteryWarning's row layout and switch behaviour. It differs only in its icon, its label
 * and the callback it reports to.
 */
@Composable
private fun SleepMode(
    open: Boolean,
    onSleepModeChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .height(55.5.dp)
            .padding(start = 16.dp, end = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.setting_sleep),
            contentDescription = "",
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = stringResource(R.string.sleep_mode),
            color = Color.White,
            fontSize = 16.sp,
            modifier = Modifier.weight(1f)
        )

        // Tapping sends the opposite of the displayed state. Because the display inverts
        // sleepMode, true here corresponds to the state the caller maps from sleepMode 0.
        Image(
            painter = painterResource(id = if (open) R.drawable.setting_btn_on else R.drawable.setting_btn_off),
            contentDescription = "",
            modifier = Modifier
                .width(51.dp)
                .height(31.dp)
                .clickable { onSleepModeChange(!open) }
        )
    }
}
