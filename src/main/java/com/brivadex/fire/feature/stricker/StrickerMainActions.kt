/*
 * Holds thin helpers for StrickerMainActivityNew, each creating a one-shot action object and
 * invoking it at once, plus the bottom sheet body for the BB parameters and the energy warning
 * threshold. The sheet edits drafts in the view model. Each change of visibility copies the live
 * values into bbParamTmp and energyWarningTmp, and the wheels then overwrite these drafts. Only
 * the sheet's confirm callback writes the drafts back, so closing the sheet any other way discards
 * the picks.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.bean.BBParam
import com.brivadex.fire.feature.stricker.bean.StrickerSpeed
import com.brivadex.fire.feature.stricker.bean.StrickerSpeedWithBB
import com.brivadex.fire.feature.stricker.view.BBWheelPickerSheet
import com.brivadex.fire.feature.stricker.view.BottomSheetContent
import com.brivadex.fire.feature.stricker.view.EnergyWarningWheelPickerSheet
import kotlinx.coroutines.CoroutineScope

/*
 * The helpers StrickerMainActivityNew calls by name; each runs the action class that holds its body.
 */

internal suspend fun updateSpeed(activity: StrickerMainActivityNew, speed: StrickerSpeed) =
    StrickerSpeedUpdateTask(activity, speed)()

/**
 * As with updateSpeed, the task object is created and invoked in one expression, and nothing of it
 * is kept.
 */
internal suspend fun updateSpeedWithBB(activity: StrickerMainActivityNew, bb: StrickerSpeedWithBB) =
    StrickerBbUpdateTask(activity, bb)()

internal fun currentDataOnMain(activity: StrickerMainActivityNew) = StrickerUpdateHideLoadingTask(activity)()

internal fun savedDataOnMain(activity: StrickerMainActivityNew) = StrickerHideLoadingTask(activity)()

internal fun onContentPositioned(position: MutableState<Offset>, coordinates: LayoutCoordinates) =
    ViewOffsetUpdater(position)(coordinates)

internal fun onContentSized(size: MutableState<IntSize>, intSize: IntSize) = ViewSizeUpdater(size)(intSize)

/** Opens the unit list of column [index] (1..3) as dialog index 0..2. */
internal fun onContentRowClick(
    onClickChange: (Int, Offset, IntSize) -> Unit,
    index: Int,
    position: MutableState<Offset>,
    size: MutableState<IntSize>
) = ClickChangeAction(onClickChange, index, position, size)()

internal fun onContentClear(activity: StrickerMainActivityNew) = ResetTotalDataAction(activity)()

/** The "Setting" tile opens the settings screen. */
internal fun onContentBBParamReset(activity: StrickerMainActivityNew) = OpenSettingsAction(activity)()

/** Opens the bottom sheet with the BB parameters. */
internal fun onContentBBParamClick(
    scope: CoroutineScope,
    bottomSheetTypeBBParam: MutableState<Boolean>,
    state: ModalBottomSheetState
) = BottomSheetOpenAction(scope, bottomSheetTypeBBParam, state)()

/** Opens the bottom sheet with the energy warning threshold. */
internal fun onContentEnergyWarningClick(
    scope: CoroutineScope,
    bottomSheetTypeBBParam: MutableState<Boolean>,
    state: ModalBottomSheetState
) = BottomSheetReopenAction(scope, bottomSheetTypeBBParam, state)()

/**
 * Bottom sheet body: the BB wheels when [bottomSheetTypeBBParam] is true, else the energy warning
 * wheels. "Done" stores the picked value and recomputes the energies.
 */
@Composable
internal fun onContentSheet(
    scope: CoroutineScope,
    state: ModalBottomSheetState,
    bottomSheetTypeBBParam: MutableState<Boolean>,
    activity: StrickerMainActivityNew
) {
    val viewModel = activity.viewModel
    // Keyed on visibility, so the drafts are reset each time the sheet opens or closes, and
    // unconfirmed wheel picks are dropped.
    LaunchedEffect(state.isVisible) {
        viewModel.bbParamTmp = viewModel.bbParam
        viewModel.energyWarningTmp = viewModel.getEnergyWarningString()
    }
    if (bottomSheetTypeBBParam.value) {
        // Confirm applies the draft BB parameters, saves them and then refreshes the current data,
        // in that order. The wheel values arrive in hundredths: 450 and 20 become BBParam(4.5,
        // 0.2).
        BottomSheetContent(stringResource(R.string.property), scope, state, onClick = {
            viewModel.updateBBParam(viewModel.bbParamTmp)
            viewModel.saveBBParam()
            activity.updateCurrentData()
        }, paramComposable = {}, wheelPickerComposable = {
            BBWheelPickerSheet(viewModel.bbParam) { diameter, weight ->
                viewModel.bbParamTmp = BBParam(diameter / 100f, weight / 100f)
            }
        })
    } else {
        // Confirm saves only the draft string. The picker starts from the stored threshold, or
        // from 1.44 when that text does not parse as a number.
        BottomSheetContent(stringResource(R.string.Muzzle_Energy), scope, state, onClick = {
            viewModel.saveEnergyWarningString(viewModel.energyWarningTmp)
        }, paramComposable = {}, wheelPickerComposable = {
            EnergyWarningWheelPickerSheet(viewModel.getEnergyWarningString().toFloatOrNull() ?: 1.44f) {
                // The picked value is kept as text, in the same form the threshold is saved in.
                viewModel.energyWarningTmp = it.toString()
            }
        })
    }
}
