/*
 * Holds one named set of device settings, fills it from three BLE setting responses, and compares
 * two such sets. Each of setSetting1, setSetting2 and setSetting3 copies only its own subset of
 * fields, so a full refresh needs all three calls. isSame and getDiff compare this bean with an
 * older one, such as a copy taken with deepCopy before edits. getDiff turns each changed group
 * into a DiffSettingBean entry. The name field takes part in neither comparison.
 */
package com.brivadex.fire.feature.kestrel.setting.model

import com.brivadex.fire.data.ble.bean.Setting1Response
import com.brivadex.fire.data.ble.bean.Setting2Response
import com.brivadex.fire.data.ble.bean.Setting3Response

/**
 * Every property is mutable and has a default, so a bean built with no arguments already holds
 * values such as sniperDelay 100 and gearRatio 1.
 */
data class QuickSettingBean(
    var name: String = "Default",
    var safeMode: Int = 1,
    var semiMode: Int = 2,
    var autoMode: Int = 3,
    var burst: Int = 3,
    var triggerSensitivity: Int = 5,
    var preCockingMode: Int = 0,
    var preCockingBoost: Int = 0,
    var rofControl: Int = 0,
    var sniperDelay: Int = 100,
    var magazineMode: Int = 0,
    var gearRatio: Int = 1,
    var batteryProtection: Int = 0,
    var lowBatteryWarning: Int = 1,
    var sleepMode: Int = 0,
) {
    /**
     * Copies the four trigger values from the first response. safeMode is not read here and keeps
     * whatever it held before.
     */
    fun setSetting1(setting1: Setting1Response) {
        semiMode = setting1.semiMode
        autoMode = setting1.autoMode
        burst = setting1.burst
        triggerSensitivity = setting1.triggerSensitivity
    }

    /**
     * Maps response fields onto local names: cookingMode feeds preCockingMode, rOF feeds
     * rofControl, and roundLimit feeds magazineMode.
     */
    fun setSetting2(setting2: Setting2Response) {
        preCockingMode = setting2.cookingMode
        preCockingBoost = setting2.cookingBoost
        rofControl = setting2.rOF
        sniperDelay = setting2.sniperDelay
        magazineMode = setting2.roundLimit
        gearRatio = setting2.gearRatio
    }

    /**
     * Takes the three power-related values from the third response and leaves all other fields
     * untouched.
     */
    fun setSetting3(setting3: Setting3Response) {
        batteryProtection = setting3.betteryPro
        lowBatteryWarning = setting3.lowBettery
        sleepMode = setting3.sleepMode
    }

    /**
     * Returns true only when all fourteen numeric settings match. Unlike the generated equals, it
     * ignores name, so two beans that differ only in name count as the same.
     */
    fun isSame(quickSettingBean: QuickSettingBean): Boolean {
        return  safeMode == quickSettingBean.safeMode &&
                semiMode == quickSettingBean.semiMode &&
                autoMode == quickSettingBean.autoMode &&
                burst == quickSettingBean.burst &&
                triggerSensitivity == quickSettingBean.triggerSensitivity &&
                preCockingMode == quickSettingBean.preCockingMode &&
                preCockingBoost == quickSettingBean.preCockingBoost &&
                rofControl == quickSettingBean.rofControl &&
                sniperDelay == quickSettingBean.sniperDelay &&
                magazineMode == quickSettingBean.magazineMode &&
                gearRatio == quickSettingBean.gearRatio &&
                batteryProtection == quickSettingBean.batteryProtection &&
                lowBatteryWarning == quickSettingBean.lowBatteryWarning &&
                sleepMode == quickSettingBean.sleepMode
    }

    /**
     * Treats this bean as the new state and the argument as the old one. It returns one entry per
     * changed setting in a fixed order that ends with gearRatio, and an empty list when nothing
     * changed. Example: if only burst went from 3 to 5, the list holds a single Setting1_Burst
     * entry with parameter 5.
     */
    fun getDiff(oldQuickSettingBean: QuickSettingBean): List<DiffSettingBean> {
        val list = mutableListOf<DiffSettingBean>()
        // The three mode values are grouped, so a change in any one of them yields a single entry
        // carrying all three current values. Example: semiMode changing from 2 to 1, with the
        // other values at their defaults, gives params 1, 1, 3.
        if (safeMode != oldQuickSettingBean.safeMode ||
            semiMode != oldQuickSettingBean.semiMode ||
            autoMode != oldQuickSettingBean.autoMode
        ) {
            list.add(DiffSettingBean(DiffSettingBean.SettingType().setSettingCategory(DiffSettingBean.SettingCategory.Setting1_WorkMode).setParams(safeMode, semiMode, autoMode)))
        }
        if (burst != oldQuickSettingBean.burst) {
            list.add(DiffSettingBean(DiffSettingBean.SettingType().setSettingCategory(DiffSettingBean.SettingCategory.Setting1_Burst).setParams(burst)))
        }
        if (triggerSensitivity != oldQuickSettingBean.triggerSensitivity) {
            list.add(DiffSettingBean(DiffSettingBean.SettingType().setSettingCategory(DiffSettingBean.SettingCategory.Setting1_TriggerSensitivity).setParams(triggerSensitivity)))
        }
        if (preCockingMode != oldQuickSettingBean.preCockingMode) {
            list.add(DiffSettingBean(DiffSettingBean.SettingType().setSettingCategory(DiffSettingBean.SettingCategory.Setting2_PreCockingMode).setParams(preCockingMode)))
        }
        if (preCockingBoost != oldQuickSettingBean.preCockingBoost) {
            list.add(DiffSettingBean(DiffSettingBean.SettingType().setSettingCategory(DiffSettingBean.SettingCategory.Setting2_PreCockingBoost).setParams(preCockingBoost)))
        }
        if (rofControl != oldQuickSettingBean.rofControl) {
            list.add(DiffSettingBean(DiffSettingBean.SettingType().setSettingCategory(DiffSettingBean.SettingCategory.Setting2_RofControl).setParams(rofControl)))
        }
        if (sniperDelay != oldQuickSettingBean.sniperDelay) {
            list.add(DiffSettingBean(DiffSettingBean.SettingType().setSettingCategory(DiffSettingBean.SettingCategory.Setting2_SniperDelay).setParams(sniperDelay)))
        }
        if (magazineMode != oldQuickSettingBean.magazineMode) {
            list.add(DiffSettingBean(DiffSettingBean.SettingType().setSettingCategory(DiffSettingBean.SettingCategory.Setting2_MagazineMode).setParams(magazineMode)))
        }
        if (batteryProtection != oldQuickSettingBean.batteryProtection) {
            list.add(DiffSettingBean(DiffSettingBean.SettingType().setSettingCategory(DiffSettingBean.SettingCategory.Setting2_BatteryProtection).setParams(batteryProtection)))
        }
        if (lowBatteryWarning != oldQuickSettingBean.lowBatteryWarning) {
            list.add(DiffSettingBean(DiffSettingBean.SettingType().setSettingCategory(DiffSettingBean.SettingCategory.Setting2_LowBatteryWarning).setParams(lowBatteryWarning)))
        }
        if (sleepMode != oldQuickSettingBean.sleepMode) {
            list.add(DiffSettingBean(DiffSettingBean.SettingType().setSettingCategory(DiffSettingBean.SettingCategory.SleepMode).setParams(sleepMode)))
        }
        if (gearRatio != oldQuickSettingBean.gearRatio) {
            list.add(DiffSettingBean(DiffSettingBean.SettingType().setSettingCategory(DiffSettingBean.SettingCategory.Setting2_GearRatio).setParams(gearRatio)))
        }
        return list
    }

    /**
     * Builds a new bean through the generated copy, passing every property explicitly. Later
     * assignments to the copy's properties do not reach this bean, so the copy can serve as the
     * old state for getDiff.
     */
    fun deepCopy() :QuickSettingBean {
        return copy(
            name,
            safeMode,
            semiMode,
            autoMode,
            burst,
            triggerSensitivity,
            preCockingMode,
            preCockingBoost,
            rofControl,
            sniperDelay,
            magazineMode,
            gearRatio,
            batteryProtection,
            lowBatteryWarning,
            sleepMode
        )
    }

}
