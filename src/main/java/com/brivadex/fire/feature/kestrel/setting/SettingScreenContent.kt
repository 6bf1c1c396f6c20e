/*
 * Builds the settings screen: a full-size black pull-to-refresh Box holding SettingListNew, whose
 * callbacks are each forwarded to a SettingViewModel update method. Reloads run through refresh,
 * which the pull gesture, the first composition and changes to the model's refresh counter all
 * call. model.showLoading is the shared flag: refresh sets and clears it, the pull state and
 * indicator read it, and the sensitivity callback sets it until the low-sensitivity dialog is
 * confirmed or dismissed.
 */
package com.brivadex.fire.feature.kestrel.setting

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.kestrel.setting.model.QuickSettingFromDeviceAdapterBean
import com.brivadex.fire.feature.kestrel.setting.model.SettingViewModel
import com.brivadex.fire.feature.kestrel.setting.view.SettingListNew
import com.brivadex.fire.feature.kestrel.shared.bean.ResponseBatteryDetail
import com.brivadex.fire.feature.kestrel.shared.view.AlertDialogContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SettingScreenContentNew(
    model: SettingViewModel = viewModel(),
    responseBatteryDetail: ResponseBatteryDetail,
    deviceName: String,
    onDeviceNameChange: (String) -> Unit,
    isForV3Ak: Boolean,
    onV3ShowModeChange: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // The pull state takes model.showLoading as its refreshing flag, so the spinner stays up for
    // as long as the model reports loading, not just for the gesture itself.
    val pullRefreshState: PullRefreshState =
        rememberPullRefreshState(model.showLoading, {
            refresh(scope, model)
        })

    // The effect restarts each time this counter changes value, for example 2 to 3. The check
    // below skips any run where it is zero or less.
    LaunchedEffect(model.needRefreshSettingByUpdateSettingIndex) {
        if (model.needRefreshSettingByUpdateSettingIndex > 0) {
            refresh(scope, model)
        }
    }
    // Keyed on Unit, so this runs once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        // With quick settings available, the device's quick setting index is requested first; otherwise refresh directly
        if (GlobalData.canShowQuickSetting()) {
            model.requestQuickSettingIndexFromDevice()
        } else {
            refresh(scope, model)
        }
    }

    Box(
        Modifier
            .pullRefresh(pullRefreshState)
            .fillMaxSize()
            .background(colorResource(id = R.color.bg_black))
    ) {
        // Both shoot-mode callbacks pass 1 and take the unchanged mode from setting1, so only the
        // edited value differs. The sensitivity callback shows loading first, and the dialog below
        // clears it. A new quick setting is a deepCopy of currentQuickSetting, so marking it
        // chosen and renaming it leaves the current one untouched. The device quick-setting rename
        // copies the names into a new list, replaces the entry at index, and sends that list and
        // index back. An index outside the list throws IndexOutOfBoundsException.
        SettingListNew(
            model = model,
            deviceName = deviceName,
            responseBatteryDetail = responseBatteryDetail,
            isForV3AK = isForV3Ak,
            onV3ShowModeChange = onV3ShowModeChange,
            onNewName = {
                onDeviceNameChange(it)
            },
            onSemiChange = {
                model.updateShootMode(
                    1, it,
                    model.setting1.autoMode
                )
            },
            onAutoChange = {
                model.updateShootMode(
                    1, model.setting1.semiMode,
                    it
                )
            },
            onBurstChange = {
                model.updateBurst(it)
            },
            onSniperChange = {
                model.updateSniper(it)
            },
            onSensitivityChange = {
                model.showLoading()
                model.updateTriggerSensitivity(it)
            },
            onGearChange = {
                model.updateGear(it)
            },
            onPreCockToggle = {
                model.updatePreCockMode(it)
            },
            onPreCockBoostChange = {
                model.updatePreCockBoost(it)
            },
            onRofChange = {
                model.updateRof(it)
            },
            onMagazine = {
                model.updateMagazine(it)
            },
            onRealRun = {
                model.updateRealGun(it)
            },
            onBatteryChange = {
                model.updateBatteryTexture(it)
            },
            onLowBatteryWarningChange = {
                model.updateLowBatteryWarning(it)
            },
            onSleepModeChange = {
                model.updateSleepMode(it)
            },
            onSemiFirstTypeChange = {
                model.updateV3AugSemiFirstType(it)
            },
            onSemiSecondTypeChange = {
                model.updateV3AugSemiSecondType(it)
            },
            onSemiFirstSensitivityChange = {
                model.updateV3AugSemiFirstSensitivity(it)
            },
            onSemiSecondSensitivityChange = {
                model.updateV3AugSemiSecondSensitivity(it)
            },
            onAutoFirstTypeChange = {
                model.updateV3AugAutoFirstType(it)
            },
            onAutoSecondTypeChange = {
                model.updateV3AugAutoSecondType(it)
            },
            onAutoFirstSensitivityChange = {
                model.updateV3AugAutoFirstSensitivity(it)
            },
            onAutoSecondSensitivityChange = {
                model.updateV3AugAutoSecondSensitivity(it)
            },
            onQuickSettingAdd = {
                val addQuickSettingBean = model.currentQuickSetting.deepCopy()
                addQuickSettingBean.isChosen = true
                addQuickSettingBean.quickSettingBean.name = it
                model.addQuickSetting(addQuickSettingBean)
            },
            onQuickSettingUpdate = { index, title ->
                model.updateQuickSetting(index, title) {
                    // Here it is the result that updateQuickSetting hands to its callback, not the
                    // outer title, and that result is passed straight to submitDiffSetting.
                    model.submitDiffSetting(it)
                }
            },
            onQuickSettingDelete = { it ->
                model.deleteQuickSetting(it) {
                    model.submitDiffSetting(it)
                }
            },
            onGelBallTime = {
                model.changeGelBallTime(it)
            },
            onQuickSettingFromDeviceUpdate = { index, name ->
                var tempNames = ArrayList<String>()
                model.getLocalSettingFromDevice().names.forEach { name ->
                    tempNames.add(name)
                }
                tempNames[index] = name
                Log.d("TAG", "ContentSetting: ${tempNames}")
                model.updateLocalSettingFromDevice(
                    QuickSettingFromDeviceAdapterBean(
                        index,
                        tempNames
                    )
                )
                model.updateDeviceQuickSettingIndex(index)
            }

        )
        // Confirming sends the stored lowSensValue on through updateTriggerSensitivityForward.
        // Either way of dismissing clears loading and increments showLowSensWarningResetSlideView,
        // for example 4 to 5, so code that watches the counter can react.
        if (model.showLowSensWarning) {
            AlertDialogContent(
                title = stringResource(id = R.string.warning),
                text = stringResource(id = R.string.low_sens_warning),

                textColor = Color.Red,

                onConfirmClick = {
                    model.showLowSensWarning = false
                    model.updateTriggerSensitivityForward(model.lowSensValue)
                },
                onDismissRequest = {
                    model.dismissLoading()
                    model.showLowSensWarning = false
                    model.showLowSensWarningResetSlideView++
                },
                onDismiss = {
                    model.dismissLoading()
                    model.showLowSensWarning = false
                    model.showLowSensWarningResetSlideView++
                }
            )
        }
        // The indicator is composed only while loading is true, so it disappears as soon as
        // dismissLoading clears the flag.
        if (model.showLoading)
            PullRefreshIndicator(
                model.showLoading,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter)
            )
    }

}


/**
 * Launches in the caller's composition scope and sets loading, calls refreshData, then waits 400
 * ms before clearing loading. That keeps the indicator visible for at least 400 ms after
 * refreshData returns. Callers ignore the returned Job.
 */
private fun refresh(scope: CoroutineScope, model: SettingViewModel): Job = scope.launch {
    model.showLoading()
    model.refreshData()
    delay(400)
    model.dismissLoading()
}
