package com.brivadex.fire.feature.jieli.ota.ble.model

/** A step of a firmware update: 0 ended (OTAEnd), 1 started (OTAStart), 2 in progress (OTAWorking). */
open class OTAState(val state: Int) {
    companion object {
        const val OTA_STATE_IDLE = 0
        const val OTA_STATE_START = 1
        const val OTA_STATE_WORKING = 2
    }
}

class OTAStart : OTAState(OTA_STATE_START) {
    override fun toString() = "OTAStart"
}

/** type 0 is the first stage (shown as 0-80 %), any other type the second; progress in percent. */
class OTAWorking(val type: Int, val progress: Float) : OTAState(OTA_STATE_WORKING) {
    override fun toString() = "OTAWorking(type=$type, progress=$progress)"
}

/** code 0 is success; anything else an error code. */
class OTAEnd(val code: Int) : OTAState(OTA_STATE_IDLE) {
    override fun toString() = "OTAEnd(code=$code)"
}
