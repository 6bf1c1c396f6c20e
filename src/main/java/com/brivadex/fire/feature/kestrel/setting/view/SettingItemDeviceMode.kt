/*
 * Renders the selector entry of the device settings as one expandable section. It picks a
 * per-device mode panel from GlobalData checks, then adds extra panels for whichever firing modes
 * are set. All state comes in through setting1, setting2 and augForV3Setting, and every edit goes
 * back out through the callbacks; nothing is held locally, so the parent must pass new responses
 * before the UI changes. Tapping a mode row only reports a BottomSheetType, and the parent opens
 * the sheet. Burst and sniper panels show on any device, while AUG panels need V3 red.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.bean.AUGResponse
import com.brivadex.fire.data.ble.bean.Setting1Response
import com.brivadex.fire.data.ble.bean.Setting2Response
import com.brivadex.fire.feature.kestrel.setting.view.mode.ModeExtendAugFor100Stage
import com.brivadex.fire.feature.kestrel.setting.view.mode.ModeExtendAugFor5Stage
import com.brivadex.fire.feature.kestrel.setting.view.mode.ModeExtendBurst
import com.brivadex.fire.feature.kestrel.setting.view.mode.ModeExtendSniper
import com.brivadex.fire.feature.kestrel.setting.view.mode.ModeForV2
import com.brivadex.fire.feature.kestrel.setting.view.mode.ModeForV2SE
import com.brivadex.fire.feature.kestrel.setting.view.mode.ModeForV3
import com.brivadex.fire.feature.kestrel.setting.view.mode.ModeForV3SE
import com.brivadex.fire.shared.view.BottomSheetType
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SettingItemExpand

/**
 * semiMode and autoMode are tested against the same codes, so both AUG panels appear when both
 * modes are 5. A single burst or sniper panel appears even when both modes match.
 */
@Composable
fun SettingItemDeviceMode(
    isForV3AK: Boolean,
    unSetSelectStateIndex: Int,
    setting1: Setting1Response,
    setting2: Setting2Response,
    augForV3Setting: AUGResponse,
    onV3ShowModeChange: () -> Unit,
    onSemiChange: (value: Int) -> Unit,
    onAutoChange: (value: Int) -> Unit,
    onBurstChange: (value: Int) -> Unit,
    onSniperChange: (value: Int) -> Unit,
    onSemiFirstTypeChange: (value: Int) -> Unit,
    onSemiSecondTypeChange: (value: Int) -> Unit,
    onSemiFirstSensitivityChange: (value: Int) -> Unit,
    onSemiSecondSensitivityChange: (value: Int) -> Unit,
    onAutoFirstTypeChange: (value: Int) -> Unit,
    onAutoSecondTypeChange: (value: Int) -> Unit,
    onAutoFirstSensitivityChange: (value: Int) -> Unit,
    onAutoSecondSensitivityChange: (value: Int) -> Unit,
    onBottomSheetTypeChange: (value: BottomSheetType) -> Unit,
) {
    // Only the two V2 variants get the V2 icon; V3 devices, and a device matching none of the
    // checks, get the V3 AK icon.
    val iconResId = if (GlobalData.isV2Red() || GlobalData.isV2Button()) {
        R.drawable.kestrel_selector_icon_v2
    } else {
        R.drawable.kestrel_selector_icon_v3_ak
    }
    // 拨杆选择
    SettingItemExpand(
        settingCategory = SettingCategory(
            iconResId,
            stringResource(id = R.string.selector)
        )
    ) {
        // The when has no else and takes the first true check, so V2 red is tried before V3 red.
        // If no check holds, no mode panel is drawn, but the extension panels below can still
        // render.
        when {
            // V2 红版：半自动和全自动两档
            GlobalData.isV2Red() -> {
                // V2 panels take no show-type flag or toggle callback; only the V3 branches use
                // isForV3AK and onV3ShowModeChange.
                ModeForV2(
                    unSetSelectStateIndex = unSetSelectStateIndex,
                    semiMode = setting1.semiMode,
                    autoMode = setting1.autoMode,
                    onSemiChange = onSemiChange,
                    onAutoChange = onAutoChange,
                    onSemiClick = { onBottomSheetTypeChange(BottomSheetType.SEMI) },
                    onAutoClick = { onBottomSheetTypeChange(BottomSheetType.AUTO) }
                )
            }

            // V3 红版
            GlobalData.isV3Red() -> {
                // isForV3AK is only the initial show type. The toggle calls onV3ShowModeChange
                // with no value, so the parent must flip the flag and recompose.
                ModeForV3(
                    unSetSelectStateIndex = unSetSelectStateIndex,
                    semiMode = setting1.semiMode,
                    onSemiChange = onSemiChange,
                    onSemiClick = { onBottomSheetTypeChange(BottomSheetType.SEMI) },
                    autoMode = setting1.autoMode,
                    onAutoChange = onAutoChange,
                    onAutoClick = { onBottomSheetTypeChange(BottomSheetType.AUTO) },
                    defaultShowType = isForV3AK,
                    showTypeClick = onV3ShowModeChange
                )
            }

            // V2 按键版（V2 SE）：半自动和全自动两档
            GlobalData.isV2Button() -> {
                // Same wiring as the V2 red branch; only the panel component differs.
                ModeForV2SE(
                    unSetSelectStateIndex = unSetSelectStateIndex,
                    semiMode = setting1.semiMode,
                    autoMode = setting1.autoMode,
                    onSemiChange = onSemiChange,
                    onAutoChange = onAutoChange,
                    onSemiClick = { onBottomSheetTypeChange(BottomSheetType.SEMI) },
                    onAutoClick = { onBottomSheetTypeChange(BottomSheetType.AUTO) }
                )
            }

            // V3 按键版（V3 SE）
            GlobalData.isV3Button() -> {
                // Same wiring as the V3 red branch, including the show-type toggle.
                ModeForV3SE(
                    unSetSelectStateIndex = unSetSelectStateIndex,
                    semiMode = setting1.semiMode,
                    onSemiChange = onSemiChange,
                    onSemiClick = { onBottomSheetTypeChange(BottomSheetType.SEMI) },
                    autoMode = setting1.autoMode,
                    onAutoChange = onAutoChange,
                    onAutoClick = { onBottomSheetTypeChange(BottomSheetType.AUTO) },
                    defaultShowType = isForV3AK,
                    showTypeClick = onV3ShowModeChange
                )
            }
        }
        // burst 模式
        if (setting1.semiMode == 4 || setting1.autoMode == 4) {
            // The condition is an OR, so semiMode 4 with autoMode 1 still shows one burst panel,
            // seeded from setting1.burst.
            ModeExtendBurst(
                initBurst = setting1.burst,
                onBurstChange = onBurstChange
            )
        }
        // AUG
        if (GlobalData.isV3Red()) {
            // New firmware selects the 100-stage AUG panel, older firmware the 5-stage one. Both
            // read the same augForV3Setting fields and report through the same callbacks.
            if (GlobalData.isNewFirmware()) {
                // 100 点新逻辑
                if (setting1.semiMode == 5) {
                    // The semi panel reads only the semi1 and semi2 fields and reports only
                    // through the semi callbacks. Crossing these with the auto ones would edit the
                    // other mode's settings.
                    ModeExtendAugFor100Stage(
                        title = R.string.semi,
                        firstSensitivity = augForV3Setting.semi1Sensitivity,
                        secondSensitivity = augForV3Setting.semi2Sensitivity,
                        firstType = augForV3Setting.semi1Type,
                        secondType = augForV3Setting.semi2Type,
                        onFirstTypeChange = onSemiFirstTypeChange,
                        onSecondTypeChange = onSemiSecondTypeChange,
                        onFirstSensitivityChange = onSemiFirstSensitivityChange,
                        onSecondSensitivityChange = onSemiSecondSensitivityChange
                    )
                }

                // This is a separate if, not an else, so semi and auto AUG panels can stack.
                if (setting1.autoMode == 5) {
                    // Mirrors the semi panel, using the auto1 and auto2 fields and the auto
                    // callbacks.
                    ModeExtendAugFor100Stage(
                        title = R.string.auto,
                        firstSensitivity = augForV3Setting.auto1Sensitivity,
                        secondSensitivity = augForV3Setting.auto2Sensitivity,
                        firstType = augForV3Setting.auto1Type,
                        secondType = augForV3Setting.auto2Type,
                        onFirstTypeChange = onAutoFirstTypeChange,
                        onSecondTypeChange = onAutoSecondTypeChange,
                        onFirstSensitivityChange = onAutoFirstSensitivityChange,
                        onSecondSensitivityChange = onAutoSecondSensitivityChange
                    )
                }
            } else {
                // 5点旧逻辑
                if (setting1.semiMode == 5) { // AUG
                    // The old-firmware panel receives the same data as the 100-stage one, so edits
                    // flow through the same callbacks whichever firmware is present.
                    ModeExtendAugFor5Stage(
                        title = R.string.semi,
                        firstSensitivity = augForV3Setting.semi1Sensitivity,
                        secondSensitivity = augForV3Setting.semi2Sensitivity,
                        firstType = augForV3Setting.semi1Type,
                        secondType = augForV3Setting.semi2Type,
                        onFirstTypeChange = onSemiFirstTypeChange,
                        onSecondTypeChange = onSemiSecondTypeChange,
                        onFirstSensitivityChange = onSemiFirstSensitivityChange,
                        onSecondSensitivityChange = onSemiSecondSensitivityChange
                    )
                }
                // As with new firmware, this independent check lets both 5-stage panels show at
                // once.
                if (setting1.autoMode == 5) { // AUG
                    ModeExtendAugFor5Stage(
                        title = R.string.auto,
                        firstSensitivity = augForV3Setting.auto1Sensitivity,
                        secondSensitivity = augForV3Setting.auto2Sensitivity,
                        firstType = augForV3Setting.auto1Type,
                        secondType = augForV3Setting.auto2Type,
                        onFirstTypeChange = onAutoFirstTypeChange,
                        onSecondTypeChange = onAutoSecondTypeChange,
                        onFirstSensitivityChange = onAutoFirstSensitivityChange,
                        onSecondSensitivityChange = onAutoSecondSensitivityChange
                    )
                }
            }
        }
        // Sniper settings live in setting2, while the trigger check reads setting1, so both
        // responses must be current for the panel to show the right value.
        if (setting1.semiMode == 7 || setting1.autoMode == 7) {
            // 狙击延迟值到选项下标的映射，未知值取最后一项
            val sniperValueMap = mapOf(
                5 to 0,
                10 to 1,
                20 to 2,
                30 to 3,
                100 to 4
            )
            // For example, a sniperDelay of 20 maps to index 2, and 15 is not a key, so it falls
            // to index 4, the same index as 100. The map is rebuilt on each recomposition of this
            // branch.
            ModeExtendSniper(
                sniperIndex = sniperValueMap.getOrDefault(setting2.sniperDelay, 4),
                onSniperChange = onSniperChange
            )
        }

    }
}
