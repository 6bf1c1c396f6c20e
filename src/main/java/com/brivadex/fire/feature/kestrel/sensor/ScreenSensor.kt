/*
 * Composes the sensor screen: a sensor list whose toggles and calibrate tap are forwarded to
 * SensorViewModel, with a calibration dialog and a loading spinner on top of it. The two overlays
 * appear only while the view model's showCalibrationTipDialog and showLoading flags are true, so
 * the view model holds the screen state and this function reads flags and forwards events.
 * GlobalData's device checks decide which dialog is shown.
 */
package com.brivadex.fire.feature.kestrel.sensor

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.kestrel.sensor.model.SensorViewModel
import com.brivadex.fire.feature.kestrel.sensor.view.SensorListNew
import com.brivadex.fire.shared.view.CalibrateDialog
import com.brivadex.fire.shared.view.CalibrateDialogV3SE
import com.brivadex.fire.shared.widget.loading.InstaSpinner

@Composable
fun ScreenSensorNew(
    viewModel: SensorViewModel = viewModel(),
    isForV3AK: Boolean = false,
    forceToContentSensor: Boolean = false
) {
    // Keyed on forceToContentSensor, so the tip dialog opens on first composition when the flag is
    // true and again whenever it changes to true, but not on ordinary recompositions.
    LaunchedEffect(key1 = forceToContentSensor) {
        if (forceToContentSensor) {
            viewModel.showCalibrationTipDialog()
        }
    }
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        SensorListNew(viewModel, isForV3AK, {
            // Loading is shown before either request so the spinner covers the round trip, and
            // hiding it again is left to the view model.
            viewModel.showLoading()
            if (it) {
                viewModel.requestOpenTestMode()
            } else {
                viewModel.requestCloseTestMode()
            }
        }, {
            //开启 校准模式
            Log.d("TAG", "ContentSensor: onCalibrateToggle:$it")
            // it is the new switch state: true enters calibrate mode and false leaves it.
            if (it) {
                viewModel.openCalibrateMode()
            } else {
                viewModel.closeCalibrateMode()
            }
        }){
            //显示calibrate Dialog
            viewModel.showCalibrationTipDialog()
        }
        if (viewModel.showCalibrationTipDialog) {
            // V3 button devices get the stepped dialog, where startCalibrate always begins at step
            // 1 and next passes the step index it receives on to v3SEStartCalibrate.
            if (GlobalData.isV3Button()) {
                CalibrateDialogV3SE(
                    title = stringResource(R.string.operation),
                    tips2 = "Please fully pull the trigger 1 time",
                    resInt = R.drawable.v3_tips,
                    isWaitingForResult = false,
                    redCalibrationResponseV3SE = viewModel.redCalibrationResponseV3SE,
                    onDismiss = {
                        viewModel.dismissCalibrationTipDialog()
                    },
                    startCalibrate = {
                        viewModel.showLoading()
                        viewModel.v3SEStartCalibrate(1)
                    },
                    next = {
                        Log.d("TAG", "ScreenSensorNew: index:$it")
                        viewModel.v3SEStartCalibrate(it)
                    },
                )
            } else {
                CalibrateDialog(
                    stringResource(R.string.operation),
                    stringResource(if (GlobalData.isV3Red()) R.string.operation_tip3 else R.string.operation_tip1),
                    if (GlobalData.isV3Red()) {
                        // On V3 red devices the image switches to v3_tips while a calibration
                        // result is awaited.
                        if (viewModel.isWaitingForResult) R.drawable.v3_tips else R.drawable.v3_tips_png
                    } else {
                        R.drawable.img_selector
                    },
                    stringResource(R.string.operation_tip2),
                    viewModel.isWaitingForResult,
                    { viewModel.dismissCalibrationTipDialog() }
                ) {
                    viewModel.showLoading()
                    viewModel.requestCalibrate()
                }
            }
        }
        // Placed last in the Box, so the spinner is drawn above the sensor list.
        if (viewModel.showLoading) {
            InstaSpinner(modifier = Modifier.align(Alignment.Center), color = Color.White)
        }
    }
}
