/*
 * Shows a bottom sheet where the user picks a semi or auto mode on a wheel picker and confirms it
 * with a Done button. The sheet type picks the title, which current mode seeds the picker and
 * which callback gets the result. GlobalData's V2/V3 button checks choose between the kestrel and
 * the SE mode sets, both for the mode-to-index lookup and for the picker's entries. The picker
 * reports the chosen mode's command into local state, and only a Done tap passes it to
 * onSemiChange or onAutoChange.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.shared.view.BottomSheetType
import com.brivadex.fire.shared.view.ModeSEType
import com.brivadex.fire.shared.view.ModeType
import com.brivadex.fire.shared.view.kestrelModeIndexMap
import com.brivadex.fire.shared.view.kestrelSEModeIndexMap
import com.brivadex.fire.shared.widget.picker.FVerticalWheelPicker
import com.brivadex.fire.shared.widget.picker.rememberFWheelPickerState
import kotlinx.coroutines.flow.dropWhile

/**
 * Log tag for the picker's index trace.
 */
private const val TAG = "SettingScreenSheetConte"

@Composable
fun SettingScreenSheetContent(
    bottomSheetType: BottomSheetType,
    semiMode: Int,
    autoMode: Int,
    onSemiChange: (newMode: Int) -> Unit,
    onAutoChange: (newMode: Int) -> Unit
) {
    Column {
        val title = remember { mutableStateOf(R.string.semi_mode_set) }
        // Keyed on bottomSheetType, so the title is set again whenever the sheet switches between
        // semi and auto.
        LaunchedEffect(bottomSheetType) {
            title.value = when (bottomSheetType) {
                BottomSheetType.SEMI -> R.string.semi_mode_set
                BottomSheetType.AUTO -> R.string.auto_mode_set
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = title.value),
                modifier = Modifier.padding(start = 6.dp),
                color = Color.White,
                fontSize = 18.sp
            )
        }
        // Holds the command of the mode shown in the picker, and Done sends it on. It starts at 1
        // and is overwritten once the picker's flow emits its first non-negative index.
        val picked = remember { mutableStateOf(1) }
        // V2/V3 buttons use the SE mode set
        when (bottomSheetType) {
            BottomSheetType.SEMI -> if (!GlobalData.isV2Button() && !GlobalData.isV3Button()) {
                // The map turns the current mode value into a picker index. If the mode is not a
                // key, the lookup gives null and no picker is drawn, so Done sends whatever picked
                // holds.
                kestrelModeIndexMap[semiMode]?.let {
                    FVerticalWheelPickerSheet(
                        it,
                        onModeChange = { newMode -> picked.value = newMode }
                    )
                }
            } else {
                // Same lookup against the SE map, whose indices match the ModeSEType entries.
                kestrelSEModeIndexMap[semiMode]?.let {
                    FVerticalWheelPickerSheet(
                        it,
                        onModeChange = { newMode -> picked.value = newMode }
                    )
                }
            }
            // Mirrors the semi branch but seeds the picker from autoMode.
            BottomSheetType.AUTO -> if (!GlobalData.isV2Button() && !GlobalData.isV3Button()) {
                kestrelModeIndexMap[autoMode]?.let {
                    FVerticalWheelPickerSheet(
                        it,
                        onModeChange = { newMode -> picked.value = newMode }
                    )
                }
            } else {
                kestrelSEModeIndexMap[autoMode]?.let {
                    FVerticalWheelPickerSheet(
                        it,
                        onModeChange = { newMode -> picked.value = newMode }
                    )
                }
            }
        }

        // The Done button forwards the stored command to the callback that matches the sheet type.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp)
            .clip(RoundedCornerShape(21.dp))
            .background(color = Color.White)
            .height(42.dp)
            .clickable {
                when (bottomSheetType) {
                    BottomSheetType.SEMI -> onSemiChange(picked.value)
                    BottomSheetType.AUTO -> onAutoChange(picked.value)
                }
            }
        ) {
            Text(
                text = stringResource(id = R.string.done),
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(id = R.color.primaryColor),
                fontSize = 18.sp,
            )
        }
    }
}

@Composable
private fun FVerticalWheelPickerSheet(modeSelection: Int, onModeChange: (Int) -> Unit) {
    // The wheel starts at the index looked up by the caller.
    val state = rememberFWheelPickerState(modeSelection)
    // The count is the number of entries in the active enum, so each wheel index is a position in
    // that enum's values().
    FVerticalWheelPicker(
        count = if (!GlobalData.isV2Button() && !GlobalData.isV3Button()) ModeType.values().size else ModeSEType.values().size,
        state = state,
        modifier = Modifier.fillMaxWidth(),
        itemSize = 40.dp,
        unfocusedCount = 2,
        focus = {}
    ) { index ->
        Text(
            text = if (!GlobalData.isV2Button() && !GlobalData.isV3Button()) ModeType.values()[index].name else ModeSEType.values()[index].name,
            fontSize = 20.sp,
            color = Color.White
        )
    }
    // Keyed on state, so a new picker state restarts the collector. snapshotFlow emits the current
    // index first and then each change.
    LaunchedEffect(state) {
        snapshotFlow {
            state.currentIndex
        }.dropWhile {
            // Runs only while dropWhile is still testing values, so the trace stops after the
            // first non-negative index.
            Log.w(TAG, "FVerticalWheelPickerSheet: $it" )
            it < 0
        }.collect { index ->
            // report the command of the selected mode, not its index
            onModeChange(
                if (!GlobalData.isV2Button() && !GlobalData.isV3Button()) ModeType.values()[index].command
                else ModeSEType.values()[index].command
            )
        }
    }
}
