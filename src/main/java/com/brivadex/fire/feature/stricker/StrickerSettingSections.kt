package com.brivadex.fire.feature.stricker

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.feature.stricker.bean.WorkMode
import com.brivadex.fire.feature.stricker.view.ModeSetting
import com.brivadex.fire.feature.stricker.view.SimpleSlider2
import com.brivadex.fire.feature.stricker.view.StrickerDeviceName
import com.brivadex.fire.feature.stricker.view.StrikerBurnModeToggle
import com.brivadex.fire.feature.stricker.view.StrikerLowBattery
import com.brivadex.fire.feature.stricker.view.StrikerSmokeModeToggle
import com.brivadex.fire.feature.stricker.view.StrikerSpeedModeToggle

/*
 * The rows of the settings list (StrickerSettingLazyListContent), each joined to the view model;
 * device commands go through StrickerSettingActivityNew.sendBleCommand.
 */

private const val TAG = "StrickerSettingActivity"

/** Device code of each work mode, as read back in StrickerSettingActivityNew.updateConfig. */
private val WorkModeValueMap = mapOf(
    WorkMode.Flame to 1,
    WorkMode.Tracer to 2,
    WorkMode.TracerWithFlame to 3,
    WorkMode.DragLight to 4
)

/** Device name; a tap opens the rename dialog. */
@Composable
internal fun StrickerSettingSection1(activity: StrickerSettingActivityNew) {
    val viewModel = activity.viewModel
    LaunchedEffect(Unit) { viewModel.getDeviceName_2() }
    StrickerDeviceName(viewModel.deviceName.value) { viewModel.showDeviceNameDialog = true }
}

/** Speed-only switch; the flag flips when the device acknowledges (reply 10). */
@Composable
internal fun StrickerSettingSection2(activity: StrickerSettingActivityNew) {
    val viewModel = activity.viewModel
    StrikerSpeedModeToggle(viewModel.speedModeOnly, onToggleClick = {
        Log.d(TAG, "===write=== 仅测速: ${!viewModel.speedModeOnly}")
        activity.sendBleCommand(CodeHelper.get().setSpeedModeOnly(!viewModel.speedModeOnly))
    }, onTest = {})
}

/** Smoke generator on/off with its level; the state is re-read after each ack (64, 65). */
@Composable
internal fun StrickerSettingSection3(activity: StrickerSettingActivityNew) {
    val viewModel = activity.viewModel
    StrikerSmokeModeToggle(
        viewModel.smokeModeOpen,
        { open -> activity.sendBleCommand(CodeHelper.get().setSmokeMode(!open)) },
        viewModel.smokeLevel,
        viewModel.fanTime,
        viewModel.heatTime,
        { activity.sendBleCommand(CodeHelper.get().setFanTime(it)) },
        { activity.sendBleCommand(CodeHelper.get().setHeatTime(it)) },
        { activity.sendBleCommand(CodeHelper.get().setSmokeLevel(it)) }
    )
}

/** Burn (protect) mode of the smoke generator. */
@Composable
internal fun StrickerSettingSection4(activity: StrickerSettingActivityNew) {
    val viewModel = activity.viewModel
    StrikerBurnModeToggle(viewModel.smokeBurnModeOpen) {
        activity.sendBleCommand(CodeHelper.get().setSmokeBurnMode(!viewModel.smokeBurnModeOpen))
    }
}

/** Fan and heating times, shown while the smoke generator is on. */
@Composable
internal fun StrickerSettingSection5(activity: StrickerSettingActivityNew) {
    val viewModel = activity.viewModel
    if (viewModel.smokeModeOpen) {
        SimpleSlider2(
            Modifier.fillMaxWidth().padding(horizontal = 17.dp),
            stringResource(R.string.fan_time),
            viewModel.fanTime
        ) { activity.sendBleCommand(CodeHelper.get().setFanTime(it)) }
        SimpleSlider2(
            Modifier.fillMaxWidth().padding(horizontal = 17.dp),
            stringResource(R.string.heat_time),
            viewModel.heatTime
        ) { activity.sendBleCommand(CodeHelper.get().setHeatTime(it)) }
    }
}

/** Work mode and tracer count, hidden in speed-only mode. */
@Composable
internal fun StrickerSettingSection6(column: ColumnScope, activity: StrickerSettingActivityNew, dirty: Int) {
    val viewModel = activity.viewModel
    column.AnimatedVisibility(visible = !viewModel.speedModeOnly) {
        ModeSetting(viewModel.workMode, viewModel.dragLightCount, onModeChange = {
            Log.d(TAG, "===write=== 工作模式: $it")
            activity.sendBleCommand(CodeHelper.get().setStrickerMode(WorkModeValueMap[it]!!))
        }, onDragLightChange = {
            Log.d(TAG, "===write=== 曳光: $it")
            activity.sendBleCommand(CodeHelper.get().setDragLight(it))
        })
    }
}

/** Low-battery warning switch (kept in the app), then the unit's reset (reply 17 re-reads the settings). */
@Composable
internal fun StrickerSettingSection10(activity: StrickerSettingActivityNew) {
    val viewModel = activity.viewModel
    StrikerLowBattery(viewModel.lowBatteryOpen) { viewModel.lowBatteryOpen = !viewModel.lowBatteryOpen }
    Text(
        stringResource(R.string.reset),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 17.dp, vertical = 20.dp)
            .clickable { activity.sendBleCommand(CodeHelper.get().strickerReset()) },
        color = Color.White, fontSize = 18.sp, textAlign = TextAlign.Center
    )
}
