/*
 * Shows a scrollable dashboard of device statistics with pull-to-refresh and a device-reset
 * confirmation dialog. Most figures come from DashBoardViewModel, while battery detail and
 * firmware version are passed in by the caller. Data is requested when the screen first composes,
 * whenever refreshContentDashBoard becomes true, on a pull gesture, and by a polling loop every 30
 * seconds. Each request is followed three seconds later by dismissLoading, and the model's
 * showLoading and showResetDialog flags drive the spinner and the dialog.
 */
package com.brivadex.fire.feature.kestrel.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.AlertDialog
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.kestrel.dashboard.model.DashBoardViewModel
import com.brivadex.fire.feature.kestrel.dashboard.view.DashBoardItemBattery
import com.brivadex.fire.feature.kestrel.dashboard.view.DashBoardItemBB
import com.brivadex.fire.feature.kestrel.dashboard.view.DashBoardItemCommon
import com.brivadex.fire.feature.kestrel.dashboard.view.DashBoardItemMagazine
import com.brivadex.fire.feature.kestrel.dashboard.view.DashBoardItemRateOfFire
import com.brivadex.fire.feature.kestrel.dashboard.view.DashBoardItemReset
import com.brivadex.fire.feature.kestrel.dashboard.view.DashBoardItemTemperature
import com.brivadex.fire.feature.kestrel.dashboard.view.DashBoardItemVersion
import com.brivadex.fire.feature.kestrel.shared.bean.ResponseBatteryDetail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ScreenDashBoardNew(
    model: DashBoardViewModel = viewModel(),
    refreshContentDashBoard: Boolean,
    batteryRemainResponse: ResponseBatteryDetail,
    firmwareVersion: Int
) {
    val scope = rememberCoroutineScope()
    // The refresh state reads model.showLoading, so the spinner runs for exactly as long as the
    // model keeps that flag set.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = model.showLoading,
        onRefresh = { refresh(scope, model) }
    )
    // Poll the dashboard data every 30 seconds
    LaunchedEffect(Unit){
        // LaunchedEffect cancels this loop when the screen leaves composition, which is the only
        // way it ends. The first poll happens after 30 seconds, so the initial load comes from the
        // next effect.
        while (true) {
            delay(30000L)
            model.requestDashBoardData()
            // Loading is cleared after a fixed three-second wait rather than when any response is
            // seen.
            delay(3000L)
            model.dismissLoading()
        }
    }
    // Keyed on Unit, this runs once each time the screen enters composition. refresh returns a Job
    // immediately, so the effect itself finishes at once.
    LaunchedEffect(Unit){
        refresh(scope, model)
    }
    // The effect re-runs only when the flag's value changes. Passing true twice in a row without a
    // false in between does not trigger a second refresh.
    LaunchedEffect(refreshContentDashBoard) {
        if (refreshContentDashBoard) {
            refresh(scope, model)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
            .padding(17.dp, 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(0.dp, 20.dp),
            verticalArrangement = Arrangement.spacedBy(17.dp)
        ) {
            item {
                DashBoardItemBB(model.bbResponse)
                // The magazine card sits in the same list item as the BB card. It appears only
                // when the model flag and the GlobalData check both allow it.
                if (model.showMagazine && GlobalData.canShowMagazineCount()) {
                    DashBoardItemMagazine(model.bbResponse)
                }
            }
            item {
                DashBoardItemRateOfFire(
                    model.fireRateResponse.slowestRate,
                    model.fireRateResponse.averageRate,
                    model.fireRateResponse.fastestRate
                )
            }
            item {
                // The trigger card and the voltage card share childTitleMapCommon, so both cards
                // get the same row labels.
                DashBoardItemCommon(
                    stringResource(R.string.trigger_title),
                    model.childTitleMapCommon,
                    stringResource(R.string.ms),
                    model.shootSpeedResponse.slowestTime.toString(),
                    model.shootSpeedResponse.averageTime.toString(),
                    model.shootSpeedResponse.fastestTime.toString()
                )
            }
            item {
                DashBoardItemTemperature(
                    model.temperatureResponse.lowTemperature,
                    model.temperatureResponse.averageTemperature,
                    model.temperatureResponse.highTemperature
                )
            }
            item {
                DashBoardItemCommon(
                    stringResource(R.string.current_title),
                    model.childTitleMapCurrent,
                    stringResource(R.string.ma),
                    model.electricityResponse.oneElectricity.toString(),
                    model.electricityResponse.evenElectricity.toString(),
                    model.electricityResponse.highElectricity.toString()
                )
            }
            item {
                DashBoardItemCommon(
                    stringResource(R.string.volatage_title),
                    model.childTitleMapCommon,
                    stringResource(R.string.mv),
                    String.format("%.1f", batteryRemainResponse.getMin()),
                    String.format("%.1f",batteryRemainResponse.getCurrent()),
                    String.format("%.1f",batteryRemainResponse.getMax())
                )
            }
            item {
                // Hour and minute are shown as plain integers without zero padding, so 5 minutes
                // appears as "5".
                DashBoardItemBattery(
                    batteryRemainResponse.voltage,
                    batteryRemainResponse.hour.toString(),
                    batteryRemainResponse.minute.toString()
                )
            }
            item {
                DashBoardItemVersion(firmwareVersion.toString())
            }
            item {
                DashBoardItemReset {
                    model.showResetDialog()
                }
            }
        }
        // Visibility is controlled only by the model. Confirming calls requestResetDevice and does
        // not dismiss the dialog here.
        if (model.showResetDialog) {
            AlertDialog(
                onDismissRequest = {
                    model.dismissResetDialog()
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            model.requestResetDevice()
                        }
                    ) {
                        Text(stringResource(id = R.string.reset_confirm))
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            model.dismissResetDialog()
                        }
                    ) {
                        Text(stringResource(id = R.string.reset_cancel))
                    }
                },
                title = {
                    Text(stringResource(id = R.string.reset_dialog_title))
                },
                text = {
                    Text(stringResource(id = R.string.reset_dialog_content))
                }
            )
        }
        // The indicator is composed only while showLoading is true, so a drag that has not yet
        // started a refresh shows no indicator.
        if (model.showLoading) {
            PullRefreshIndicator(
                model.showLoading,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * Launches an outer coroutine in the composition scope, which starts a child on
 * Dispatchers.Default. The model calls and the three-second wait therefore run off the main
 * thread. Because the scope comes from rememberCoroutineScope, the work is cancelled when the
 * screen leaves composition.
 */
private fun refresh(scope: CoroutineScope, model: DashBoardViewModel) = scope.launch {
    launch(Dispatchers.Default) {
        model.requestDashBoardData()
        delay(3000L)
        model.dismissLoading()
    }
}
