/*
 * Renders the body of a calibration dialog as a white column: a title, a first tip, an animated
 * image from resInt, a red second tip, a blue readout of the response values, and a button row at
 * the bottom. The buttons depend on isWaitingForResult and the response index, and each button
 * only calls back into the caller. The caller owns all state and moves the dialog between steps
 * through startCalibrate, next and onDismiss.
 */
package com.brivadex.fire.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivadex.fire.R
import com.brivadex.fire.data.ble.bean.RedCalibrationResponseV3SE
import com.brivadex.fire.theme.MyColor

@Composable
fun CalibrateDialogV3SEContent(
    title: String,
    tips1: String,
    resInt: Int,
    tips2: String,
    redCalibrationResponseV3SE: RedCalibrationResponseV3SE,
    isWaitingForResult: Boolean,
    startCalibrate: () -> Unit,
    next: (Int) -> Unit,
    onDismiss: () -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.padding(16.dp),
            text = title,
            color = MyColor.Blue0690,
            fontSize = 20.sp,
        )
        Divider()
        Text(
            modifier = Modifier.padding(16.dp),
            text = tips1,
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
        )
        /** V3_GIF */
        GifImage(modifier = Modifier.fillMaxWidth().height(180.dp), data = resInt)
        Text(
            modifier = Modifier.padding(16.dp).align(Alignment.CenterHorizontally),
            text = tips2,
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
            color = Color.Red
        )
        // Joins safe, semi and auto with hyphens, so safe 12, semi 30 and auto 45 show as
        // "12-30-45".
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = redCalibrationResponseV3SE.safe.toString() + "-" + redCalibrationResponseV3SE.semi + "-" + redCalibrationResponseV3SE.auto,
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
            color = Color.Blue
        )
        //分隔线
        Divider()
        // Waiting is checked before the index, so the next, start and cancel buttons stay hidden
        // on every step until isWaitingForResult turns false.
        if (isWaitingForResult) {
            //等待响应
            CalibratingButton()
        } else {
            // An index of 0 or 1 is treated as the first step and gets start and cancel. An index
            // of 2 or more gets the single next button instead.
            if (redCalibrationResponseV3SE.index > 1) {
                // Passes the current index to next, so index 3 calls next(3) and the caller picks
                // the following step.
                OkButtons("click to next") { next(redCalibrationResponseV3SE.index) }
            } else {
                //步骤一界面按钮
                OkCancelButtons(
                    cancelString = stringResource(R.string.cancel),
                    okString = "start",
                    { onDismiss() },
                    { startCalibrate() }
                )
            }
        }
    }
}
