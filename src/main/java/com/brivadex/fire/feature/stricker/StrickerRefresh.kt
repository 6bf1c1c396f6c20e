/*
 * Requests stricker data, light status and smoke status in that order, keeping the shared
 * refreshing flag true until 400 ms after the last request is issued.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.MutableState
import com.brivadex.fire.data.ble.CodeHelper
import kotlinx.coroutines.delay

internal suspend fun refreshStricker(activity: StrickerSettingActivityNew , refreshing: MutableState<Boolean>) {
    refreshing.value = true
    activity.sendBleCommand(CodeHelper.get().getStrickerData())
    activity.sendBleCommand(CodeHelper.get().getStrickerLightStatus())
    activity.sendBleCommand(CodeHelper.get().getStrickerSmokeStatus())
    delay(400)
    refreshing.value = false
}
