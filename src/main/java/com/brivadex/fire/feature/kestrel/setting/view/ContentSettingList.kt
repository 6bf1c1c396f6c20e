/*
 * Builds a scrollable device settings screen inside a modal bottom sheet, with dialogs drawn on
 * top. Current values are read from SettingViewModel's setting1, setting2 and setting3 and its
 * other fields. Most changes go out through the caller's callbacks, while active braking and the
 * password change call the model directly. The bottom sheet offers the semi or auto mode pick:
 * SettingItemDeviceMode sets the sheet type and then shows the sheet, and each pick calls its
 * callback and hides it. GlobalData checks decide which items and which quick-setting dialog
 * appear, and a gear change is sent only after a warning is confirmed.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.kestrel.setting.model.SettingViewModel
import com.brivadex.fire.feature.kestrel.shared.bean.ResponseBatteryDetail
import com.brivadex.fire.shared.view.BottomSheetType
import com.brivadex.fire.shared.view.ModifyDevicePasswordDialog
import com.brivadex.fire.shared.view.PreCockingTipsDialog
import com.brivadex.fire.shared.view.QuickSettingDialog
import com.brivadex.fire.shared.view.QuickSettingDialogFromDevice
import com.brivadex.fire.shared.view.QuickSettingTipsDialog
import com.brivadex.fire.shared.view.RenameDeviceDialog
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SettingItemExpandWithButton
import com.brivadex.fire.shared.view.TipsDialog
import com.brivadex.fire.theme.MyColor
import kotlinx.coroutines.launch

/**
 * Draws the screen and opens, closes and routes its dialogs. Settings are written through the
 * callback parameters or the model, never by this function itself. The model parameter defaults to
 * viewModel(), which gets the instance scoped to the nearest ViewModelStoreOwner, so the screen
 * shares state with other callers in that owner.
 */
@Composable
fun SettingListNew(
    model: SettingViewModel = viewModel(),
    deviceName: String,
    responseBatteryDetail: ResponseBatteryDetail,
    isForV3AK: Boolean,
    onV3ShowModeChange: () -> Unit,
    onNewName: (String) -> Unit,
    onSemiChange: (Int) -> Unit,
    onAutoChange: (Int) -> Unit,
    onBurstChange: (Int) -> Unit,
    onSniperChange: (Int) -> Unit,
    onSensitivityChange: (Int) -> Unit,
    onGearChange: (Int) -> Unit,
    onPreCockToggle: (Boolean) -> Unit,
    onPreCockBoostChange: (Int) -> Unit,
    onRofChange: (Int) -> Unit,
    onMagazine: (Int) -> Unit,
    onRealRun: (Boolean) -> Unit,
    onBatteryChange: (Int) -> Unit,
    onLowBatteryWarningChange: (Boolean) -> Unit,
    onSleepModeChange: (Boolean) -> Unit,
    onSemiFirstTypeChange: (Int) -> Unit,
    onSemiSecondTypeChange: (Int) -> Unit,
    onSemiFirstSensitivityChange: (Int) -> Unit,
    onSemiSecondSensitivityChange: (Int) -> Unit,
    onAutoFirstTypeChange: (Int) -> Unit,
    onAutoSecondTypeChange: (Int) -> Unit,
    onAutoFirstSensitivityChange: (Int) -> Unit,
    onAutoSecondSensitivityChange: (Int) -> Unit,
    onQuickSettingAdd: (String) -> Unit,
    onQuickSettingUpdate: (String, String) -> Unit,
    onQuickSettingDelete: (String) -> Unit,
    onGelBallTime: (Int) -> Unit,
    onQuickSettingFromDeviceUpdate: (Int, String) -> Unit
) {
    // Selects which picker the sheet shows. It starts at SEMI and is read when the sheet content
    // composes, so it has to be set before show() is launched.
    val sheetType = remember { mutableStateOf(BottomSheetType.SEMI) }
    // The sheet starts hidden. With skipHalfExpanded set, show() goes straight to fully expanded
    // and never stops at half height.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // show() and hide() are suspend functions, but click lambdas are not coroutines. This scope,
    // bound to the composition, lets those lambdas launch them.
    val sheetScope = rememberCoroutineScope()
    val sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)

    // Both setting1.semiMode and setting1.autoMode are passed along with the current sheet type.
    // The content therefore gets the current value for whichever picker the type selects.
    ModalBottomSheetLayout(
        sheetContent = {
            SettingScreenSheetContent(
                sheetType.value,
                model.setting1.semiMode,
                model.setting1.autoMode,
                {
                    // The callback runs first and the hide is launched after it, so the sheet
                    // closes after every semi pick.
                    onSemiChange(it)
                    sheetScope.launch { sheetState.hide() }
                },
                {
                    // An auto pick follows the same order: report the value, then close the sheet.
                    onAutoChange(it)
                    sheetScope.launch { sheetState.hide() }
                }
            )
        },
        sheetState = sheetState,
        sheetShape = sheetShape,
        sheetBackgroundColor = MyColor.color737C8C,
        sheetContentColor = Color.Transparent
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The dialog flags and selection holders below are kept with remember. They survive
            // recomposition but not leaving the composition, and plain remember is not restored
            // after a configuration change the way rememberSaveable would be. Each dialog is shown
            // only while its flag is true.
            val renameDialogShown = remember {
                mutableStateOf(false)
            }
            val quickSettingDialogShown = remember {
                mutableStateOf(false)
            }
            val quickSettingDialogIsEdit = remember {
                mutableStateOf(false)
            }
            val quickSettingTipsDialogShown = remember {
                mutableStateOf(false)
            }
            val preCockingTipsDialogShown = remember {
                mutableStateOf(false)
            }
            val modifyPasswordDialogShown = remember {
                mutableStateOf(false)
            }
            val gearRatioTipsDialogShown = remember {
                mutableStateOf(false)
            }
            // Holds the gear the user just picked while the warning dialog is open. onGearChange
            // writes it before setting the dialog flag, so the dialog's confirm never reads the
            // initial 1.
            val tempSelectGearRatio = remember {
                mutableStateOf(1)
            }
            // Id of the phone-side quick setting being edited or deleted. onBallClick sets it, and
            // it is used only in the phone branch.
            val quickSettingCurrentId = remember {
                mutableStateOf("")
            }
            // Position in getLocalSettingFromDevice().names of the device-side quick setting being
            // renamed. onBallClick sets it before the dialog opens.
            val quickSettingCurrentIndex = remember {
                mutableStateOf(0)
            }
            // Padding is applied before verticalScroll, so the side margins stay fixed while the
            // items scroll inside them.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                SettingItemDeviceName(
                    deviceName = deviceName,
                    onClick = { renameDialogShown.value = true }
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Quick settings come from one of two sources. Device-stored ones are addressed by
                // index and can only be edited. Phone-stored ones are addressed by id and also
                // have an add button. The same check is made again when the dialog opens, so the
                // dialog matches the list that opened it.
                if (GlobalData.canShowQuickSetting()) {
                    SettingItemQuickSettingFromDevice(
                        model.getLocalSettingFromDevice(),
                        onBallClick = {
                            quickSettingCurrentIndex.value = it
                            quickSettingDialogIsEdit.value = true
                            quickSettingDialogShown.value = true
                        },
                        onHelpClick = { quickSettingTipsDialogShown.value = true }
                    )
                } else {
                    SettingItemQuickSettingFromPhone(
                        quickSettingAdapterBeans = model.getQuickSettings(),
                        onBallClick = {
                            quickSettingCurrentId.value = it
                            quickSettingDialogIsEdit.value = true
                            quickSettingDialogShown.value = true
                        },
                        onAddClick = {
                            quickSettingDialogIsEdit.value = false
                            quickSettingDialogShown.value = true
                        }
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
                // Mode changes go straight to the caller's callbacks. The sheet path first sets
                // sheetType and then launches show(), so the sheet composes with the right picker.
                SettingItemDeviceMode(
                    isForV3AK = isForV3AK,
                    unSetSelectStateIndex = model.unSetSelectStateIndex,
                    setting1 = model.setting1,
                    setting2 = model.setting2,
                    augForV3Setting = model.augForV3Setting,
                    onV3ShowModeChange = onV3ShowModeChange,
                    onSemiChange = onSemiChange,
                    onAutoChange = onAutoChange,
                    onBurstChange = onBurstChange,
                    onSniperChange = onSniperChange,
                    onSemiFirstTypeChange = onSemiFirstTypeChange,
                    onSemiSecondTypeChange = onSemiSecondTypeChange,
                    onSemiFirstSensitivityChange = onSemiFirstSensitivityChange,
                    onSemiSecondSensitivityChange = onSemiSecondSensitivityChange,
                    onAutoFirstTypeChange = onAutoFirstTypeChange,
                    onAutoSecondTypeChange = onAutoSecondTypeChange,
                    onAutoFirstSensitivityChange = onAutoFirstSensitivityChange,
                    onAutoSecondSensitivityChange = onAutoSecondSensitivityChange,
                    onBottomSheetTypeChange = {
                        sheetType.value = it
                        sheetScope.launch { sheetState.show() }
                    }
                )
                Spacer(modifier = Modifier.height(20.dp))
                SettingItemTrigger(
                    triggerSensitivity = model.setting1.triggerSensitivity,
                    showLowSensWarningResetSlideView = model.showLowSensWarningResetSlideView,
                    onSensitivityChange = onSensitivityChange
                )
                // The gear item displays setting2.gearRatio. A new pick does not change it until
                // the warning is confirmed and the caller applies the change.
                val gearRatio = model.setting2.gearRatio
                // The gear callback is not forwarded here. It stores the pick and opens the
                // warning, and onGearChange is called only from that dialog's confirm.
                SettingItemGear(
                    gearRatio = gearRatio,
                    onGearChange = {
                        tempSelectGearRatio.value = it
                        gearRatioTipsDialogShown.value = true
                    }
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Pre-cock mode and boost are read separately, but both go to one item. The toggle
                // and the boost change report through their own callbacks.
                val preCock = model.setting2.cookingMode
                val preCockingBoost = model.setting2.cookingBoost
                SettingItemPreCock(
                    cookingMode = preCock,
                    onPreCockToggle = onPreCockToggle,
                    cookingBoost = preCockingBoost,
                    onPreCockBoostChange = onPreCockBoostChange,
                    onHelpClick = { preCockingTipsDialogShown.value = true }
                )
                Spacer(modifier = Modifier.height(20.dp))
                SettingItemRof(
                    rOF = model.setting2.rOF,
                    onRofChange = onRofChange
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The magazine item appears only for V2 red. Bolt catch is nested inside that
                // check, so it needs both isV2Red and isV2Pin4Red. It also uses roundLimit and
                // reports through onRealRun.
                if (GlobalData.isV2Red()) {
                    SettingItemMagazine(roundLimit = model.setting2.roundLimit, onMagazine = onMagazine)
                    Spacer(modifier = Modifier.height(20.dp))
                    if (GlobalData.isV2Pin4Red()) {
                        SettingItemBoltCatch(model.setting2.roundLimit, onRealRun)
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
                // Gel ball timing appears for either the V2 or the V3 button variant. It reads
                // model.gelBallTime and reports through onGelBallTime.
                if (GlobalData.isV2Button() || GlobalData.isV3Button()) {
                    SettingItemGelBall(gelBallTime = model.gelBallTime, onGelBallTimeChange = onGelBallTime)
                    Spacer(modifier = Modifier.height(20.dp))
                }
                // Active braking writes through model.updateActiveBraking instead of a callback.
                // The same activeBrakingEnabled value drives the button state and whether the
                // explanation text below it is expanded.
                if (GlobalData.canShowActiveBraking()) {
                    SettingItemExpandWithButton(
                        settingCategory = SettingCategory(
                            R.drawable.sensor_test_toggle,
                            stringResource(id = R.string.active_braking)
                        ),
                        btnOpen = model.activeBrakingEnabled,
                        childExpand = model.activeBrakingEnabled,
                        onClick = { model.updateActiveBraking(it) },
                        child = {
                            Column(
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    text = stringResource(id = R.string.active_braking_content),
                                    color = Color(0xFFBDBDBD),
                                    style = MaterialTheme.typography.titleSmall
                                )
                            }
                        })
                    Spacer(modifier = Modifier.height(20.dp))
                }
                // Battery settings combine setting3 from the model with the battery detail passed
                // in by the caller. The three battery-related callbacks go directly to the item.
                val setting3 = model.setting3
                SettingItemBattery(
                    setting3 = setting3,
                    batteryRemain = responseBatteryDetail,
                    onBatteryChange = onBatteryChange,
                    onLowBatteryWarningChange = onLowBatteryWarningChange,
                    onSleepModeChange = onSleepModeChange
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The password row only opens the dialog. The change itself is sent by the
                // dialog's exit handler further down.
                SettingItemPassword({ modifyPasswordDialogShown.value = true })
                Spacer(modifier = Modifier.height(20.dp))
            }
            // The rename dialog is seeded with the current name. On OK it reports the new name and
            // then closes, and dismissing closes it without a callback.
            if (renameDialogShown.value) {
                RenameDeviceDialog(
                    deviceName = deviceName,
                    onDismiss = { renameDialogShown.value = false },
                    onOk = {
                        onNewName(it)
                        renameDialogShown.value = false
                    }
                )
            }
            // The device-side dialog looks up the name at quickSettingCurrentIndex in names. The
            // device branch has no add path, so this dialog always renames an existing entry.
            if (quickSettingDialogShown.value) {
                if (GlobalData.canShowQuickSetting()) {
                    val quickSettingName =
                        model.getLocalSettingFromDevice().names[quickSettingCurrentIndex.value]
                    QuickSettingDialogFromDevice(
                        quickSettingName = quickSettingName,
                        onDismiss = { quickSettingDialogShown.value = false },
                        onOk = {
                            onQuickSettingFromDeviceUpdate(quickSettingCurrentIndex.value, it)
                            quickSettingDialogShown.value = false
                        }
                    )
                } else {
                    // quickSettingDialogIsEdit is false only when the add button opened the
                    // dialog, so isAdd is its inverse.
                    val isEdit = quickSettingDialogIsEdit.value
                    // Deletion is offered only when more than one phone quick setting exists. For
                    // example, with a size of 1, showCancel is false, so the last one cannot be
                    // removed.
                    val canDelete = model.getQuickSettings().size > 1
                    // The name is looked up from the current id whether the dialog is adding or
                    // editing.
                    val quickSettingName =
                        model.getQuickSettingNameFromUUID(quickSettingCurrentId.value)
                    QuickSettingDialog(
                        isAdd = !isEdit,
                        showCancel = canDelete,
                        quickSettingName = quickSettingName,
                        onDismiss = { quickSettingDialogShown.value = false },
                        onOk = {
                            if (quickSettingDialogIsEdit.value) {
                                onQuickSettingUpdate(quickSettingCurrentId.value, it)
                            } else {
                                onQuickSettingAdd(it)
                            }
                            quickSettingDialogShown.value = false
                        },
                        onDelete = {
                            onQuickSettingDelete(quickSettingCurrentId.value)
                            quickSettingDialogShown.value = false
                        }
                    )
                }
            }
            // Both buttons of the quick-setting tips dialog only clear its flag. Nothing is sent
            // to the caller or the model.
            if (quickSettingTipsDialogShown.value) {
                QuickSettingTipsDialog(
                    title = stringResource(id = R.string.operation),
                    tips1 = stringResource(id = R.string.setting_quick_setting_tips),
                    resInt = R.drawable.setting_quick_setting_tips,
                    onDismiss = { quickSettingTipsDialogShown.value = false },
                    onOk = { quickSettingTipsDialogShown.value = false }
                )
            }
            // The pre-cocking help dialog works the same way: OK and dismiss both just close it.
            if (preCockingTipsDialogShown.value) {
                PreCockingTipsDialog(
                    title = stringResource(id = R.string.operation),
                    tips1 = stringResource(id = R.string.setting_pre_cocking_tips),
                    onDismiss = { preCockingTipsDialogShown.value = false },
                    onOk = { preCockingTipsDialogShown.value = false }
                )
            }
            // This dialog needs the device's address. If model.deviceAddress is null, nothing is
            // drawn for this flag.
            if (modifyPasswordDialogShown.value) {
                // The address is copied into a local value so the null check below smart-casts it
                // to non-null for the dialog argument.
                val deviceAddress = model.deviceAddress
                if (deviceAddress != null) {
                    ModifyDevicePasswordDialog(
                        deviceMacAddress = deviceAddress,
                        onDismiss = { modifyPasswordDialogShown.value = false },
                        onExit = { oldPassword, newPassword ->
                            model.setUpdatePassword(oldPassword, newPassword)
                            modifyPasswordDialogShown.value = false
                        }
                    )
                }
            }
            // Confirming sends the pending gear from tempSelectGearRatio to onGearChange.
            // Dismissing only closes the warning, so the pick is dropped and the model's gearRatio
            // is not changed by this screen.
            if (gearRatioTipsDialogShown.value) {
                TipsDialog(
                    title = stringResource(id = R.string.warning),
                    content = stringResource(id = R.string.gear_ratio_tips),
                    onDismiss = { gearRatioTipsDialogShown.value = false },
                    onExit = {
                        onGearChange(tempSelectGearRatio.value)
                        gearRatioTipsDialogShown.value = false
                    }
                )
            }
        }
    }
}
