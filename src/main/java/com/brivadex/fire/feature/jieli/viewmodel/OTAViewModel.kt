package com.brivadex.fire.feature.jieli.viewmodel

import androidx.lifecycle.MutableLiveData
import com.brivadex.fire.feature.jieli.ota.ble.model.OTAEnd
import com.brivadex.fire.feature.jieli.ota.ble.model.OTAStart
import com.brivadex.fire.feature.jieli.ota.ble.model.OTAState
import com.brivadex.fire.feature.jieli.ota.ble.model.OTAWorking
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.exception.BleException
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
     * Starts the update with the firmware file at [path]: the file is written in packets to the
     * device connected by [ConnectViewModel]; the written share is the first stage (type 0), the
     * device's acceptance of the last packet the second (type 1), then the update ends with code 0.
     * The vendor SDK's upgrade protocol is not part of this build: the file's bytes go as they are.
     */
    fun startOTA(path: String) {
        val file = File(path)
        if (!file.isFile) {
            otaStateMLD.value = OTAEnd(ERROR_FILE_NOT_FOUND)
            return
        }
        otaStateMLD.value = OTAStart()
        val started = ConnectViewModel.getInstance().writeFirmware(file.readBytes(), object : BleWriteCallback() {
            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                otaStateMLD.value = OTAWorking(0, 100f * current / total)
                if (current == total) {
                    otaStateMLD.value = OTAWorking(1, 100f)
                    otaStateMLD.value = OTAEnd(0)
                }
            }

            override fun onWriteFailure(exception: BleException?) {
                otaStateMLD.value = OTAEnd(exception?.code ?: ERROR_NOT_CONNECTED)
            }
        })
        if (!started) otaStateMLD.value = OTAEnd(ERROR_NOT_CONNECTED)
    }

    companion object {
        const val ERROR_FILE_NOT_FOUND = 0x1001
        const val ERROR_NOT_CONNECTED = 0x1002
        private val sInstance by lazy { OTAViewModel() }

        @JvmStatic
        fun getInstance(): OTAViewModel = sInstance
    }
}
