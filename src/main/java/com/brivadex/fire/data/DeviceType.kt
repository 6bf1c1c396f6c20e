/*
 * Lists the supported device models, each paired with its BLE advertised name and an OTA version
 * string.
 */
package com.brivadex.fire.data

enum class DeviceType(val bleName:String,val otaVersion:String) {
    DEVICE_TYPE_V2("ACES01","1"),
    /**
     * Both this entry and DEVICE_TYPE_V2_COPY_RIGHT_4PIN use the OTA version "4", so that value
     * alone does not pick a single entry.
     */
    DEVICE_TYPE_V2_REAL_GUN("DE01","4"),
    DEVICE_TYPE_V2_COPY_RIGHT("ACES03","7"),
    DEVICE_TYPE_V2_SE("ACES04","8"),
    DEVICE_TYPE_V2_COPY_RIGHT_4PIN("ACES05","4"),
    DEVICE_TYPE_V2_COPY_RIGHT_RED("ACES07","10"),
    DEVICE_TYPE_V2_SE_HIGH("ACES08","12"),
    DEVICE_TYPE_V3("ACES02","3"),
    DEVICE_TYPE_V3_SE("ACES06","9"),
    DEVICE_TYPE_SENTRY1("SENTRY1","2"),
    DEVICE_TYPE_SENTRY2("SENTRY2","5"),
    DEVICE_TYPE_STRICKER("Tracer unit 01","6"),
    DEVICE_TYPE_STRICKER_SMOKE("Smoky 01","11"),
}
