/*
 * Describes one setting change as a category plus a list of integer parameters, built by chaining
 * setSettingCategory and setParams on a SettingType and then wrapping it. Both SettingType fields
 * are lateinit, so each setter must run before its getter or toString, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.brivadex.fire.feature.kestrel.setting.model

data class DiffSettingBean(
    val settingType: SettingType
) {

    class SettingType {
        private lateinit var settingCategory: SettingCategory
        private lateinit var params: IntArray
        fun setSettingCategory(category: SettingCategory): SettingType {
            settingCategory = category
            return this
        }

        fun setParams(vararg params: Int): SettingType {
            this.params = params
            return this
        }

        fun getSettingCategory(): SettingCategory {
            return settingCategory
        }

        fun getParams(): IntArray {
            return params
        }

        override fun toString(): String {
            // asList() makes the parameters print as their values; printing the IntArray directly
            // would show only the array's identity.
            return "settingCategory:${settingCategory},params:${params.asList()}"
        }
    }

    enum class SettingCategory {
        Setting1_WorkMode,

        Setting1_Burst,

        Setting1_TriggerSensitivity,

        Setting2_PreCockingMode,

        Setting2_PreCockingBoost,

        Setting2_RofControl,

        Setting2_SniperDelay,

        Setting2_MagazineMode,

        Setting2_GearRatio,

        Setting2_BatteryProtection,

        Setting2_LowBatteryWarning,

        SleepMode
    }

    override fun toString(): String {
        return "SettingType:$settingType"
    }


}
