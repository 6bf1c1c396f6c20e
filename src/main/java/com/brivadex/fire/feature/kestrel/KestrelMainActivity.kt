/*
 * Hosts the Kestrel device screen: a toolbar, a three-page pager (dashboard, settings, sensor) and
 * several warning dialogs, all drawn from KestrelViewModel's uiState and its child view models.
 * onCreate copies intent flags into the view model, closes the activity on a "disconnect" bus
 * event, and composes the UI, which issues a set of device reads on entry. onResume hands the view
 * model three handlers that route incoming device commands to the dashboard, settings and sensor
 * view models, casting each payload to the type its command carries. Page composition and dialog
 * callbacks write back into the view model (current page, test-mode exit, force-to-sensor flag).
 * onDestroy releases the models only when the destroy is not part of a configuration change.
 */
package com.brivadex.fire.feature.kestrel

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.bean.AUGResponse
import com.brivadex.fire.data.ble.bean.GelBallTimeResponse
import com.brivadex.fire.data.ble.bean.QuickSettingResponse
import com.brivadex.fire.data.ble.bean.RedCalibrationResponse
import com.brivadex.fire.data.ble.bean.RedCalibrationResponseV3SE
import com.brivadex.fire.data.ble.bean.Setting1Response
import com.brivadex.fire.data.ble.bean.Setting2Response
import com.brivadex.fire.data.ble.bean.Setting3Response
import com.brivadex.fire.data.ble.bean.TriggerResponse
import com.brivadex.fire.feature.base.utils.StatusBarUtils
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.kestrel.dashboard.ScreenDashBoardNew
import com.brivadex.fire.feature.kestrel.data.KestrelCommand
import com.brivadex.fire.feature.kestrel.model.GearStatus
import com.brivadex.fire.feature.kestrel.model.KestrelMainUiState
import com.brivadex.fire.feature.kestrel.model.KestrelViewModel
import com.brivadex.fire.feature.kestrel.model.MagazineStatus
import com.brivadex.fire.feature.kestrel.model.ModeStatus
import com.brivadex.fire.feature.kestrel.model.SensorTestMode
import com.brivadex.fire.feature.kestrel.sensor.ScreenSensorNew
import com.brivadex.fire.feature.kestrel.setting.SettingScreenContentNew
import com.brivadex.fire.feature.kestrel.shared.view.AlertDialogContent
import com.brivadex.fire.feature.kestrel.view.KestrelToolBar
import com.brivadex.fire.shared.widget.loading.InstaSpinner
import com.brivadex.fire.theme.MyColor
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class KestrelMainActivity : Hilt_KestrelMainActivity() {

    /**
     * Obtained through viewModels(), so the same instance outlives configuration changes; this is
     * why onDestroy checks isChangingConfigurations before releasing it.
     */
    internal val viewModel: KestrelViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //判断是否是预览模式
        viewModel.updatePreviewMode(intent.getBooleanExtra("preview", false))

        // The first-calibration warning flag is read from the intent only for these three device
        // types; for any other type the view model's flag is left as it was.
        if(GlobalData.isV2Red() || GlobalData.isV3Red() || GlobalData.isV2Button()) {
            viewModel.updateFirstInstallWarningDialog(
                intent.getBooleanExtra("FIRST_CAL_WARNING", false)
            )
        }

        StatusBarUtils.transparentStatusBar(this, false)

        // The observer is bound to this activity's lifecycle, and any string posted on
        // "disconnect" finishes the activity; the payload itself is ignored.
        val observable = LiveEventBus.get("disconnect", String::class.java)
        observable.observe(this) {
            finish()
        }
        setContent {
            // collectAsStateWithLifecycle stops collecting while the activity is below STARTED, so
            // state changes made in the background appear on return.
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            //读取rssi
            LaunchedEffect(Unit) {
                viewModel.readRssi()
                viewModel.getDeviceVersion()
                viewModel.getBatteryRemain()
                viewModel.getV3ModeShowTypeDefault_2()
            }
            Box(modifier = Modifier
                .fillMaxSize()) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MyColor.color23)
                ) {
                    // statusBarsPadding keeps the toolbar clear of the status bar, which is made
                    // transparent above. The new-version hint compares version and serverVersion
                    // with the natural ordering of their type.
                    KestrelToolBar(
                        modifier = Modifier
                            .statusBarsPadding()
                            .navigationBarsPadding(),
                        signalRes = uiState.deviceSignal,
                        firmwareVersion = uiState.version,
                        showNewVersionTips = uiState.version < uiState.serverVersion,
                        onBackClick = { finish() },
                    )
                    // weight(1f) gives the pager area all height left below the toolbar.
                    TabContent(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        uiState = uiState
                    )
                }
                // Each dialog is shown only while its uiState flag is true; both confirm and
                // dismiss clear the flag, which removes the dialog on the next recomposition.
                if (uiState.showGearErrorDialog) {
                    AlertDialogContent(
                        title = stringResource(id = R.string.warning),
                        text = stringResource(id = R.string.motor_msg),
                        textColor = Color.Red,
                        onConfirmClick = {
                            viewModel.updateShowGearErrorDialog(false)
                        },
                        onDismissRequest = {
                            viewModel.updateShowGearErrorDialog(false)
                        }
                    )
                }
                // Confirming differs from dismissing: it also sets needForceToSensorScreen, which
                // TabContent's LaunchedEffect turns into a jump to page 2, the sensor page.
                if (uiState.showFirstWarningDialog) {
                    AlertDialogContent(
                        title = stringResource(id = R.string.warning),
                        text = stringResource(id = R.string.first_calibrate_warning),
                        textColor = Color.Red,
                        onConfirmClick = {
                            viewModel.updateFirstInstallWarningDialog(false)
                            viewModel.updateNeedForceToSensorScreen(true)
                        },
                        onDismissRequest = {
                            viewModel.updateFirstInstallWarningDialog(false)
                        },
                        onDismiss = {
                            viewModel.updateFirstInstallWarningDialog(false)
                        }
                    )
                }
                if (uiState.showLowBatteryWarningDialog) {
                    AlertDialogContent(
                        title = stringResource(id = R.string.warning),
                        text = stringResource(id = R.string.low_msg),
                        textColor = Color.Red,
                        onConfirmClick = {
                            viewModel.updateShowLowBatteryWarningDialog(false)
                        },
                        onDismissRequest = {
                            viewModel.updateShowLowBatteryWarningDialog(false)
                        }
                    )
                }
                //弹出升级弹窗
                if (uiState.showUpdateDialog) {
                    // Confirm passes true and dismiss passes false to dismissUpdateDialog, so the
                    // view model can tell the two apart; the server's version note is appended
                    // after a line break.
                    AlertDialogContent(
                        title = stringResource(id = R.string.operation),
                        text = stringResource(id = R.string.new_version_tips) + "\n" + uiState.serverVersionNote,
                        textColor = Color.Black,
                        onConfirmClick = {
                            viewModel.dismissUpdateDialog(true)
                        },
                        onDismissRequest = {
                            viewModel.dismissUpdateDialog(false)
                        }
                    )
                }
                // The spinner is never shown in preview mode, even while isLoading is true.
                if (!uiState.isForPreview && uiState.isLoading) {
                    InstaSpinner(
                        modifier = Modifier
                            .align(Alignment.Center),
                        color = Color.White
                    )
                }
            }

        }
    }

    /**
     * Builds the tab row and pager from getTabItems(); the page count and the tabs both come from
     * that list, while the when below only draws pages 0, 1 and 2, so any further item would give
     * an empty page. It also performs the forced jump to the sensor page and the per-page side
     * effects on the view models.
     */
    @Composable
    fun TabContent(modifier: Modifier, uiState: KestrelMainUiState) {
        val pagerState = rememberPagerState {
            viewModel.getTabItems().size
        }
        val coroutineScope = rememberCoroutineScope()
        // Because the effect is keyed on the flag, it restarts only when the flag changes; the
        // sensor page resets the flag to false, so a later true starts the effect again instead of
        // being ignored.
        LaunchedEffect(uiState.needForceToSensorScreen) {
            if (uiState.needForceToSensorScreen) {
                pagerState.scrollToPage(2)
            }
        }
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // selectedTabIndex follows pagerState.currentPage, so the indicator tracks both tab
            // clicks and swipes.
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier
                    .padding(horizontal = 17.dp)
                    .background(Color.Transparent)
                    .height(54.dp),
                backgroundColor = Color.Transparent,
                contentColor = MyColor.orange9500,
                tabs = {
                    viewModel.getTabItems().forEachIndexed { index, item ->
                        Box(modifier = Modifier
                            .fillMaxSize()
                            .clickable {
                                // scrollToPage is a suspend function, hence the remembered
                                // coroutine scope; it jumps without animation.
                                coroutineScope.launch {
                                    pagerState.scrollToPage(index)
                                }
                            }) {
                            Text(
                                stringResource(item),
                                modifier = Modifier.align(Alignment.Center),
                                color = Color.White,
                                fontSize = 16.sp
                            )
                        }
                    }
                }
            )
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .background(MyColor.black19)
            ) { pageIndex ->
                viewModel.currentPageIndex = pageIndex
                when (pageIndex) {
                    0 -> {
                        // Composing the dashboard or settings page turns off sensor test mode if
                        // it is TEST_ON; CALIBRATE_ON and other modes are left alone.
                        if (viewModel.sensorViewModel.sensorTestMode == SensorTestMode.TEST_ON
                        ) {
                            viewModel.exitTestMode()
                        }
                        ScreenDashBoardNew(
                            viewModel.dashBoardViewModel,
                            viewModel.refreshContentDashBoard,
                            viewModel.batteryRemainResponse,
                            uiState.version
                        )
                    }

                    1 -> {
                        // The dashboard's loading state is cleared whenever the settings or sensor
                        // page composes, so a spinner started on the dashboard does not persist
                        // after the user leaves it.
                        viewModel.dashBoardViewModel.dismissLoading()
                        if (viewModel.sensorViewModel.sensorTestMode == SensorTestMode.TEST_ON
                        ) {
                            viewModel.exitTestMode()
                        }
                        // The show-mode callback ignores its argument and flips the current
                        // v3ModeShowTypeDefault value, e.g. true becomes false.
                        SettingScreenContentNew(
                            model = viewModel.settingViewModel,
                            responseBatteryDetail = viewModel.batteryRemainResponse,
                            deviceName = viewModel.getDeviceName(),
                            onDeviceNameChange = {
                                viewModel.setDeviceName(it)
                            },
                            isForV3Ak = viewModel.v3ModeShowTypeDefault.value,
                            onV3ShowModeChange = {
                                viewModel.setV3ModeShowTypeDefault(viewModel.v3ModeShowTypeDefault.value.not())
                            }
                        )
                    }

                    2 -> {
                        viewModel.dashBoardViewModel.dismissLoading()
                        // Clearing the force flag here completes the jump started by the
                        // LaunchedEffect; ScreenSensorNew still receives the uiState value of this
                        // composition.
                        viewModel.updateNeedForceToSensorScreen(false)
                        ScreenSensorNew(
                            viewModel.sensorViewModel,
                            viewModel.v3ModeShowTypeDefault.value,
                            uiState.needForceToSensorScreen
                        )
                    }
                }
            }
        }
    }

    /**
     * The view models are released before super.onDestroy(), unless the activity is being
     * recreated for a configuration change.
     */
    override fun onDestroy() {
        if (!isChangingConfigurations) {
            viewModel.release()
            viewModel.sensorViewModel.release()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Three handlers are passed: the first goes to the dashboard model, the second to
        // settings, the third to sensor. Each handler first clears its model's loading state, then
        // acts by command. Registration happens on every resume.
        viewModel.listenDeviceData({ command, data ->
            viewModel.dashBoardViewModel.dismissLoading()
            viewModel.dashBoardViewModel.listenDeviceData(command, data)
        }, { command, data ->
            viewModel.settingViewModel.dismissLoading()
            // The payload type depends on the command, so each branch casts data to the type that
            // command carries. The select status is applied only when GlobalData.canShowUnselect()
            // is true; otherwise it is dropped.
            if (command == KestrelCommand.Receive.NORMAL_SELECT_STATUS) {
                if (GlobalData.canShowUnselect()) {
                    viewModel.settingViewModel.updateUnSetSelectState(data as Int)
                }
            } else if (command == KestrelCommand.Receive.SETTING_1) {
                val response = data as Setting1Response
                viewModel.settingViewModel.setDeviceSetting1(response)
            } else if (command == KestrelCommand.Receive.SETTING_2) {
                val response = data as Setting2Response
                viewModel.settingViewModel.setDeviceSetting2(response)
                //是否显示弹匣
                viewModel.dashBoardViewModel.showMagazine =
                    response.roundLimit > 0 && response.roundLimit != 160
            } else if (command == KestrelCommand.Receive.SETTING_3) {
                viewModel.settingViewModel.setDeviceSetting3(data as Setting3Response)
            } else if (command == KestrelCommand.Receive.RECEIVE_SHOOT_MODE
                || command == KestrelCommand.Receive.BURST_COUNT ||
                command == KestrelCommand.Receive.TRIGGER_SENSITIVE
            ) {
                // Replies to single-field changes are not read here; the handler re-requests the
                // whole group that holds the field (Setting1 for shoot mode, burst count and
                // trigger sensitivity; Setting2 and Setting3 below), so the settings model is
                // refreshed from the device rather than patched from the reply.
                viewModel.settingViewModel.requestSetting1()
            } else if (command == KestrelCommand.Receive.CHANGE_GEAR
                || command == KestrelCommand.Receive.SNIPE_DELAY || command == KestrelCommand.Receive.ROF
                || command == KestrelCommand.Receive.THIRTY_RESTRICT || command == KestrelCommand.Receive.PRE_COCK_MODE
                || command == KestrelCommand.Receive.PRE_COCK_BOOST
            ) {
                viewModel.settingViewModel.requestSetting2()
            } else if (command == KestrelCommand.Receive.LOW_BATTERY_WARNING_TOGGLE ||
                command == KestrelCommand.Receive.SLEEP_MODE
            ) {
                viewModel.settingViewModel.requestSetting3()
            } else if (command == KestrelCommand.Receive.BATTERY_TEXTURE) {
                // BATTERY_TEXTURE likewise triggers a fresh request, here of Setting4.
                viewModel.settingViewModel.requestSetting4()
            } else if (command == KestrelCommand.Receive.SET_GEL_BALL_TIME || command == KestrelCommand.Receive.GET_GEL_BALL_TIME) {
                // Set and get replies carry the same GelBallTimeResponse and are handled alike.
                val response = data as GelBallTimeResponse
                viewModel.settingViewModel.updateGelBallTimeFromDevice(response.time)
            } else if (command == KestrelCommand.Receive.GET_QUICK_SETTING_INDEX || command == KestrelCommand.Receive.SET_QUICK_SETTING_INDEX) {
                val response = data as QuickSettingResponse
                Log.d("TAG", "get QUICK_SETTING_INDEX:$${response.index}")
                // The index is always applied to the local settings, but the settings content is
                // refreshed only when currentPageIndex is 1, the settings page.
                viewModel.settingViewModel.updateLocalSettingFromDeviceIndex(response.index)
                //如果是 Settings 页面， 需要刷新 setting 相关内容
                if (viewModel.currentPageIndex == 1) {
                    viewModel.settingViewModel.needRefreshSettingByUpdateSettingIndex()
                }
            } else if (command == KestrelCommand.Receive.UPDATE_PWD) {
                viewModel.settingViewModel.updatePassword()
                // A successful password change both updates the settings model and shows a toast.
                toastOnUi(getString(R.string.update_pwd_successful_hint))
            } else if (command == KestrelCommand.Receive.V3_AUG_SET || command == KestrelCommand.Receive.V3_AUG_GET) {
                viewModel.settingViewModel.updateAugForV3SettingFromDevice(data as AUGResponse)
            } else if (command == KestrelCommand.Receive.SET_ACTIVE_BRAKING || command == KestrelCommand.Receive.GET_ACTIVE_BRAKING) {
                // The payload is read as any Number; only the value 1 enables active braking, and
                // 0, 2 or any other value disables it.
                val enableBraking = (data as Number).toInt()
                viewModel.settingViewModel.activeBrakingEnabled = enableBraking == 1
            }
        }, { command, data ->
            viewModel.sensorViewModel.dismissLoading()
            if (command == KestrelCommand.Receive.TEST_MODE_ON) {
                viewModel.sensorViewModel.setTestMode()
            } else if (command == KestrelCommand.Receive.TEST_MODE_OFF) {
                // When test mode turns off during calibration, the sensor model stays in
                // calibration; otherwise it goes back to normal mode.
                if (viewModel.sensorViewModel.sensorTestMode == SensorTestMode.CALIBRATE_ON) {
                    viewModel.sensorViewModel.setCalibrateOnMode()
                } else {
                    viewModel.sensorViewModel.setNormalMode()
                }
            } else if (command == KestrelCommand.Receive.TEST_RESULT) {
                if (viewModel.sensorViewModel.sensorTestMode != SensorTestMode.CALIBRATE_ON) {
                    //不是校准模式就进入测试模式
                    viewModel.sensorViewModel.setTestMode()
                }
                val response = data as TriggerResponse
                //根据byte数据，跟枚举对应
                val mode = when (response.mode) {
                    1 -> ModeStatus.SAFE
                    2 -> ModeStatus.SEMI
                    3 -> ModeStatus.AUTO
                    4 -> ModeStatus.ERROR_RIGHT
                    5 -> ModeStatus.ERROR_LEFT
                    6 -> ModeStatus.ALL_ERROR
                    else -> ModeStatus.NORMAL
                }
                // Only gearType 1 means BREAK; 0 and every other value give TOOTH.
                val gear = if (response.gearType == 1) GearStatus.BREAK else GearStatus.TOOTH
                // Example: 16 gives MAGAZINE_OFF_TAP_ON; any unlisted value such as 2 is treated
                // like 0 and gives ALL_OFF.
                val magazine = when (response.roundLimitStatus) {
                    0 -> MagazineStatus.ALL_OFF
                    1 -> MagazineStatus.MAGAZINE_ON_TAP_OFF
                    16 -> MagazineStatus.MAGAZINE_OFF_TAP_ON
                    17 -> MagazineStatus.ALL_ON
                    else -> MagazineStatus.ALL_OFF
                }
                // All five trigger readings and the three derived statuses are copied onto the
                // sensor model for the sensor page to show.
                viewModel.sensorViewModel.trigger1 = response.trigger1
                viewModel.sensorViewModel.trigger2 = response.trigger2
                viewModel.sensorViewModel.trigger3 = response.trigger3
                viewModel.sensorViewModel.trigger4 = response.trigger4
                viewModel.sensorViewModel.trigger5 = response.trigger5
                viewModel.sensorViewModel.modeStatus = mode
                viewModel.sensorViewModel.gearStatus = gear
                viewModel.sensorViewModel.magazineStatus = magazine
            } else if (command == KestrelCommand.Receive.CALIBRATION_RESULT) {
                // Order matters: the waiting state set by CALIBRATION_OPEN is cleared first, the
                // result is stored, the tip dialog is closed, and only then does the model ask the
                // device to open test mode again.
                val response1 = data as RedCalibrationResponse
                viewModel.sensorViewModel.setWaitingForResultStatus(false)
                viewModel.sensorViewModel.redCalibrationResponse = response1
                viewModel.sensorViewModel.dismissCalibrationTipDialog()
                viewModel.sensorViewModel.requestOpenTestMode()
            } else if (command == KestrelCommand.Receive.CALIBRATION_OPEN) {
                // Marks the sensor model as waiting for a calibration result, which
                // CALIBRATION_RESULT later clears.
                viewModel.sensorViewModel.setWaitingForResultStatus(true)
            } else if (command == KestrelCommand.Receive.CALIBRATION_OPEN_SE) {
                //收到V3SE的校准返回
                val v3SEResponse = data as RedCalibrationResponseV3SE
                // Unlike the standard path, the whole V3SE response is handed to a single update
                // method on the sensor model, with no waiting-state or test-mode steps here.
                viewModel.sensorViewModel.updateRedCalibrationResponseV3SE(v3SEResponse)
            }
        })
    }

}
