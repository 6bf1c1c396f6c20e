package com.brivadex.fire.shared.view

import com.brivadex.fire.shared.AppConfig

/** Input limits of the device password dialog (the device takes 6 digits). */
object ValidatorConst {
    const val MAX_LENGTH_OLD_PASS = 6
    const val MAX_LENGTH_NEW_PASS = 6
}

/** The device passwords stored on the phone (pref BLE_PWD_DATA), by MAC address. */
val DEVICE_MAC_ADDRESS_OLD_PASSWORD_MAP: Map<String, String>
    get() = AppConfig.bleList.associate { it.mac to it.pwd }
