/*
 * Builds a vertically scrolling column of sensor status rows from a SensorViewModel: test mode,
 * five triggers, gear, an optional magazine row and calibration. The toggle and open callbacks go
 * to the rows unchanged, so the caller handles mode and calibration changes.
 */
package com.brivadex.fire.feature.kestrel.sensor.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.kestrel.sensor.model.SensorViewModel

/**
 * When no model is passed, viewModel() supplies the instance scoped to the nearest
 * ViewModelStoreOwner.
 */
@Composable
fun SensorListNew(
    model: SensorViewModel = viewModel(),
    isForV3gAk: Boolean,
    onTestModeToggle: (Boolean) -> Unit,
    onCalibrateToggle: (Boolean) -> Unit,
    openCalibrate: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Spacer(modifier = Modifier.height(20.dp))

        SensorItemMode(model.sensorTestMode, onTestModeToggle,isForV3gAk, model.modeStatus)

        // The triggers are passed as one list in order 1 to 5.
        SensorItemTrigger(
            listOf(
                model.trigger1, model.trigger2, model.trigger3, model.trigger4, model.trigger5
            )
        )

        SensorItemGear(model.gearStatus)

        // The pin-2 check wins when both are true. When neither is true, no magazine row is shown.
        // Both branches read the same magazineStatus.
        if (GlobalData.isV2Pin2Red()) {
            SensorItemMagazine(model.magazineStatus)
        } else if (GlobalData.isV2Pin4Red()) {
            SensorItemFor4Pin(model.magazineStatus)
        }

        SensorItemCalibrate(
            model.sensorTestMode,
            onCalibrateToggle,
            openCalibrate,
            model.redCalibrationResponse,
            model.redCalibrationResponseV3SE
        )

    }
}
