/*
 * Renders the calibration-mode section of a sensor test screen as an expandable setting row. Its
 * toggle state and its expanded child both follow whether sensorTestMode is CALIBRATE_ON. The
 * child shows a result image chosen by device type, the latest calibration readings laid over it,
 * and a button that starts calibration. The row does not change its own state: it reports the
 * requested state through onCalibrateToggle, so the caller must pass back a new sensorTestMode
 * before the row opens or closes. The GlobalData device checks run on every composition and decide
 * which image and which reading fields appear.
 */
package com.brivadex.fire.feature.kestrel.sensor.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.bean.RedCalibrationResponse
import com.brivadex.fire.data.ble.bean.RedCalibrationResponseV3SE
import com.brivadex.fire.feature.kestrel.model.SensorTestMode
import com.brivadex.fire.shared.view.PxToDp
import com.brivadex.fire.shared.view.RoundCornerButton
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SettingItemExpandWithButton
import com.brivadex.fire.theme.MyColor

/**
 * Stateless wrapper: every visual state comes from sensorTestMode, and every user action goes out
 * through onCalibrateToggle or openCalibrate.
 */
@Composable
fun SensorItemCalibrate(
    sensorTestMode: SensorTestMode,
    onCalibrateToggle: (OpenFlag: Boolean) -> Unit,
    openCalibrate: () -> Unit,
    redCalibrationResponse: RedCalibrationResponse,
    redCalibrationResponseV3SE: RedCalibrationResponseV3SE
) {
    // A click sends the negation of the current state. CALIBRATE_ON sends false to close the row,
    // and any other mode sends true to open it.
    SettingItemExpandWithButton(
        settingCategory = SettingCategory(
            R.drawable.sensor_test_calibrate,
            stringResource(R.string.calibration_mode)
        ),
        btnOpen = sensorTestMode == SensorTestMode.CALIBRATE_ON,
        childExpand = sensorTestMode == SensorTestMode.CALIBRATE_ON,
        onClick = {
            onCalibrateToggle(sensorTestMode != SensorTestMode.CALIBRATE_ON)
        },
        child = {
            CalibrateContent(
                sensorTestMode == SensorTestMode.CALIBRATE_ON,
                openCalibrate,
                redCalibrationResponse,
                redCalibrationResponseV3SE
            )
        }
    )

    // Fixed 20dp gap below the row. It sits outside the expandable item, so it shows whether the
    // row is open or closed.
    Spacer(modifier = Modifier.height(20.dp))
}

/**
 * btnEnabled only controls the calibration button; the readings are drawn in either state.
 */
@Composable
private fun CalibrateContent(
    btnEnabled: Boolean,
    openCalibrate: () -> Unit,
    redCalibrationResponse: RedCalibrationResponse,
    redCalibrationResponseV3SE: RedCalibrationResponseV3SE
) {
    // Measured pixel width of the Box, used for the proportional reading offsets further down. It
    // starts at 0, so on the first composition every proportional offset is 0.
    var boxWidth by remember {
        mutableStateOf(0)
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(id = R.color.search_transparent_bg))
            .onSizeChanged {
                // Writing this state after layout triggers a recomposition with the real width.
                // The readings then move to their proportional positions.
                boxWidth = it.width
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The first matching device check wins, so the order of the branches decides the image.
        // The image fills the top 240dp of the 300dp box, and FillBounds stretches it without
        // keeping its aspect ratio.
        Image(
            painter = painterResource(
                id = when {
                    GlobalData.isV3Red() -> R.drawable.sensor_test_calibrate_result_v3
                    GlobalData.isV3Button() -> R.drawable.sensor_test_calibrate_result_v3se
                    GlobalData.isV2Button() -> R.drawable.sensor_test_calibrate_result_se
                    else -> R.drawable.sensor_test_calibrate_result
                }
            ),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(240.dp)
                .align(Alignment.TopCenter),
            contentScale = ContentScale.FillBounds
        )

        val btnText = stringResource(id = R.string.calibration)
        // The button sits in the bottom band below the image. Its disabled colour matches the box
        // background.
        RoundCornerButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 23.dp)
                .padding(horizontal = 40.dp),
            title = btnText,
            isBtnEnabled = btnEnabled,
            enableColor = MyColor.orange9500,
            disableColor = colorResource(id = R.color.search_transparent_bg),
            height = 42.dp
        ) {
            openCalibrate()
        }


        // Two readings at fixed 84dp insets from each side. Both turn red when trigger3 equals
        // 65535. The "%04d" format zero-pads to four digits, so 7 shows as "0007", while 65535
        // prints in full.
        if (GlobalData.isV3Red()) {
            Text(
                text = String.format("%04d", redCalibrationResponse.trigger1),
                modifier = Modifier
                    .padding(start = 84.dp, bottom = 75.dp)
                    .align(Alignment.BottomStart),
                color = if (redCalibrationResponse.trigger3 == 65535) Color.Red else Color.White,
                fontSize = 12.sp
            )

            Text(
                text = String.format("%04d", redCalibrationResponse.trigger2),
                modifier = Modifier
                    .padding(end = 84.dp, bottom = 75.dp)
                    .align(Alignment.BottomEnd),
                color = if (redCalibrationResponse.trigger3 == 65535) Color.Red else Color.White,
                fontSize = 12.sp
            )
        }

        // Three readings at the left, centre and right. Each one turns red only when its own value
        // equals 65535.
        if (GlobalData.isV3Button()) {
            Text(
                text = String.format("%04d", redCalibrationResponseV3SE.safe),
                modifier = Modifier
                    .padding(start = 54.dp, bottom = 75.dp)
                    .align(Alignment.BottomStart),
                color = if (redCalibrationResponseV3SE.safe == 65535) Color.Red else Color.White,
                fontSize = 12.sp
            )

            Text(
                text = String.format("%04d", redCalibrationResponseV3SE.semi),
                modifier = Modifier
                    .padding(bottom = 75.dp)
                    .align(Alignment.BottomCenter),
                color = if (redCalibrationResponseV3SE.semi == 65535) Color.Red else Color.White,
                fontSize = 12.sp
            )

            Text(
                text = String.format("%04d", redCalibrationResponseV3SE.auto),
                modifier = Modifier
                    .padding(end = 54.dp, bottom = 75.dp)
                    .align(Alignment.BottomEnd),
                color = if (redCalibrationResponseV3SE.auto == 65535) Color.Red else Color.White,
                fontSize = 12.sp
            )
        }

        // Offsets are fractions of the measured box width, converted by PxToDp. For a 1000px box,
        // index 3 gets 0.49 × 1000 = 490px before conversion.
        if (GlobalData.isV2RedNormal() || GlobalData.isV2CopyRight()) {
            val redNormalRate = mapOf(
                0 to PxToDp(boxWidth * 0.13f),
                1 to PxToDp(boxWidth * 0.25f),
                2 to PxToDp(boxWidth * 0.36f),
                3 to PxToDp(boxWidth * 0.49f),
                4 to PxToDp(boxWidth * 0.6f),
                5 to PxToDp(boxWidth * 0.72f),
                6 to PxToDp(boxWidth * 0.84f)
            )

            // The keys 0–6 match redNormalRate, so each position is paired with the field at the
            // same index: five triggers followed by two modes.
            val redNormalCal = mapOf(
                0 to redCalibrationResponse.trigger1,
                1 to redCalibrationResponse.trigger2,
                2 to redCalibrationResponse.trigger3,
                3 to redCalibrationResponse.trigger4,
                4 to redCalibrationResponse.trigger5,
                5 to redCalibrationResponse.mode1,
                6 to redCalibrationResponse.mode2,
            )

            // Each entry draws one bottom-start Text padded by its own offset, in map insertion
            // order. ?.let skips any index that has no entry here.
            redNormalRate.forEach { (index, value) ->
                redNormalCal[index]?.let {
                    Text(
                        text = String.format("%04d", it),
                        modifier = Modifier
                            .padding(start = value, bottom = 75.dp)
                            .align(Alignment.BottomStart),
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }
        }

        // Only mode1 and mode2 are shown, at 54% and 84% of the box width. Both use the same
        // bottom padding as the other readings.
        if (GlobalData.isV2Button()) {
            val seRate = mapOf(
                0 to PxToDp(boxWidth * 0.54f),
                1 to PxToDp(boxWidth * 0.84f)
            )

            val seCal = mapOf(
                0 to redCalibrationResponse.mode1,
                1 to redCalibrationResponse.mode2,
            )

            // Same pairing by index as the seven-reading layout above. With two entries, exactly
            // two Text items are drawn.
            seRate.forEach { (index, value) ->
                seCal[index]?.let {
                    Text(
                        text = String.format("%04d", it),
                        modifier = Modifier
                            .padding(start = value, bottom = 75.dp)
                            .align(Alignment.BottomStart),
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }
        }

    }
}
