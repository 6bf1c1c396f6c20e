package com.brivadex.fire.feature.jieli.viewmodel

import androidx.lifecycle.MutableLiveData
import com.brivadex.fire.feature.jieli.ota.ble.model.OTAEnd
import com.brivadex.fire.feature.jieli.ota.ble.model.OTAStart
import com.brivadex.fire.feature.jieli.ota.ble.model.OTAState
import java.io.File

/**
 * Firmware update of the control device connected by [ConnectViewModel]: its connection state
 * ([otaConnectionMLD], 1 = connected), the update steps ([otaStateMLD]) and the device's demand for
 * a forced update ([mandatoryUpgradeMLD]).
 */
class OTAViewModel private constructor() {
    var otaConnectionMLD = MutableLiveData<DeviceConnection>()
        private set
    var otaStateMLD = MutableLiveData<OTAState>()
        private set
    var mandatoryUpgradeMLD = MutableLiveData<Boolean>()
        private set

    /** Drops the values of an earlier screen: observers added afterwards get only new ones. */
    fun restore() {
        otaConnectionMLD = MutableLiveData()
        otaStateMLD = MutableLiveData()
        mandatoryUpgradeMLD = MutableLiveData()
    }

    /**
     * Starts the update with the firmware file at [path]. The JieLi transfer engine is not part of
     * this build, so after the start step the update ends with [ERROR_OTA_UNAVAILABLE].
     */
    fun startOTA(path: String) {
        if (!File(path).isFile) {
            otaStateMLD.value = OTAEnd(ERROR_FILE_NOT_FOUND)
            return
        }
        otaStateMLD.value = OTAStart()
        otaStateMLD.value = OTAEnd(ERROR_OTA_UNAVAILABLE)
    }

    companion object {
        const val ERROR_FILE_NOT_FOUND = 0x1001
        const val ERROR_OTA_UNAVAILABLE = 0x1002
        private val instance by lazy { OTAViewModel() }

        @JvmStatic
        fun getInstance(): OTAViewModel = instance
    }
}
