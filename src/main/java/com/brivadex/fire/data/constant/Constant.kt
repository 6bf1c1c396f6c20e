/*
 * Holds shared top-level constants: Int arrays that head outgoing device commands, Int command
 * codes, a timeout, a page size and String keys for stored settings, events and intents. Every
 * head array opens with 204, the value of STRICKER_DATA0, and its first five entries end with
 * 0x01, 0x45, 0x03. Among the five-entry heads, only the second entry varies. Because 204 exceeds
 * Byte.MAX_VALUE, 204.toByte() is -52, and it reads back as 204 only when masked with 0xff.
 */
package com.brivadex.fire.data.constant

/**
 * Each head is its own mutable array, so heads with equal contents, such as this one and
 * STRICKER_SETTING_COLOR_HEAD, can be changed independently.
 */
val STRICKER_SETTING_HEAD = intArrayOf(204, 14, 0x01, 0x45, 0x03)
/**
 * This head and the GETTING_SETTING, GETTING_SPEED_ONLY and RESET heads hold identical values, so
 * only the name tells them apart.
 */
val STRICKER_GETTING_BATTERY_HEAD = intArrayOf(204, 8, 0x01, 0x45, 0x03)
val STRICKER_GETTING_SETTING_HEAD = intArrayOf(204, 8, 0x01, 0x45, 0x03)
val STRICKER_SETTING_MODE_HEAD = intArrayOf(204, 9, 0x01, 0x45, 0x03)
val STRICKER_SETTING_COLOR_HEAD = intArrayOf(204, 14, 0x01, 0x45, 0x03)
val STRICKER_SETTING_DRAG_LIGHT_HEAD = intArrayOf(204, 9, 0x01, 0x45, 0x03)
val STRICKER_SETTING_RAINBOW_COLOR_HEAD = intArrayOf(204, 23, 0x01, 0x45, 0x03)
val STRICKER_SETTING_SPEED_ONLY_HEAD = intArrayOf(204, 9, 0x01, 0x45, 0x03)
val STRICKER_SETTING_DYNAMIC_RAINBOW_COLOR_HEAD = intArrayOf(204, 23, 0x01, 0x45, 0x03)
val STRICKER_GETTING_SPEED_ONLY_HEAD = intArrayOf(204, 8, 0x01, 0x45, 0x03)
val STRICKER_RESET_HEAD = intArrayOf(204, 8, 0x01, 0x45, 0x03)
/**
 * These two heads add 0x0B and 0x0D, equal to STRICKER_GET_RAINBOW_COLOR (11) and
 * STRICKER_GET_DYNAMIC_RAINBOW_COLOR (13), each followed by 0x33.
 */
val STRICKER_GET_RAINBOW_COLOR_HEAD = intArrayOf(204, 8, 0x01, 0x45, 0x03, 0x0B, 0x33)
val STRICKER_GET_DYNAMIC_RAINBOW_COLOR_HEAD = intArrayOf(204, 8, 0x01, 0x45, 0x03, 0x0D, 0x33)
val STRICKER_GET_BB_COUNTER_HEAD = intArrayOf(204, 9, 0x01, 0x45, 0x03)

const val HTTP_TIME_OUT = 15L
const val APIKEY = "YOUR_API_KEY"
const val LOG_TAG = "ZZS"
const val SECRETKEY = "YOUR_SECRET_KEY"
// android id
const val ANDROID_ID = "mAndroidId"
const val TOKEN = "token"
const val DEVICE_FIRST_CAL_WARNING_SHOW = "FIRST_CAL_WARNING"
const val DEVICE_FIRMWARE_VERSION_IGNORE = "firmware_version_ignore"

const val BLU_MAC = "blu_mac"
const val BLU_MAC_SETTING = "blu_mac_setting:"
const val BLU_MAC_SETTING_NEW = "kestrel_mac_setting:"

const val BLU_MAC_SETTING_NEW_FROM_DEVICE = "kestrel_mac_setting_from_device:"
/**
 * This is an Int, unlike the String keys around it, and 1000 differs from every other Int constant
 * here.
 */
const val BLU_DISCONNECT_EVENT = 1000

const val DASH_BOARD = "DashBoard"
const val DASH_BOARD_ROF = "DASH_BOARD_ROF"
const val DASH_BOARD_TEMPERATURE = "DASH_BOARD_TEMPERATURE"
//target
const val SELECTED_TARGET = "SELECTED_TARGET"
const val SELECTED_TARGET_CURRENT = "SELECTED_TARGET_CURRENT"
const val SELECTED_TARGET_NEW = "SELECTED_TARGET_NEW"
const val SELECTED_TARGET_CURRENT_NEW = "SELECTED_TARGET_CURRENT_NEW"
const val TARGET_START_TIME = "TARGET_START_TIME"

// app update
const val NEW_APP_VERSION = "NEW_APP_VERSION"
const val NEW_APP_URL = "NEW_APP_URL"

const val PAGE_SIZE = 10


/**
 * Every command code except STRICKER_DATA0 lies within 3 to 82, so it fits a signed Byte
 * unchanged.
 */
const val STRICKER_GET_SETTING = 6
const val STRICKER_SETTING_BRIGHTNESS = 5
const val STRICKER_SETTING_DRAG_LIGHT = 8
const val STRICKER_SETTING_DYNAMIC_RAINBOW_COLOR = 12
const val STRICKER_SETTING_RAINBOW_COLOR = 9
const val STRICKER_GET_SPEED_ONLY = 16
const val STRICKER_GET_RAINBOW_COLOR = 11
const val STRICKER_GET_DYNAMIC_RAINBOW_COLOR = 13
const val STRICKER_BB_COUNTER = 73

const val STRICKER_SETTING_MODE = 3
const val STRICKER_RESET = 17
const val STRICKER_SETTING_COLOR = 4
const val STRICKER_SETTING_SPEED_ONLY = 10
const val STRICKER_SPEED = 50
const val STRICKER_DATA0 = 204
const val STRICKER_TEST = 7
const val STRICKER_BATTERY = 51
const val STRICKER_GET_SMOKE = 66
const val STRICKER_GET_SMOKE_LOW_WARNING = 67
const val STRICKER_SETTING_SMOKE_LEVEL = 65
const val STRICKER_SETTING_SMOKE_MODE = 64
const val STRICKER_SETTING_SMOKE_BURN_MODE = 68
const val STRICKER_SETTING_SMOKE_FAN_TIME = 69
const val STRICKER_GET_SMOKE_FAN_TIME = 70
const val STRICKER_SETTING_SMOKE_HEAT_TIME = 71
const val STRICKER_GET_SMOKE_HEAT_TIME = 72
const val STRICKER_GET_SMOKE_OIL = 81
const val STRICKER_SET_SMOKE_OIL = 82
const val STRICKER_VERSION = 18

/**
 * From here on, the STRICKER_ names are String keys whose values repeat their own names; they are
 * not command codes.
 */
const val STRICKER_BB_PARAM = "STRICKER_BB_PARAM"

const val STRICKER_UNIT_Energy = "STRICKER_UNIT_Energy"
const val STRICKER_UNIT_MuzzleVelocity = "STRICKER_UNIT_MuzzleVelocity"
const val STRICKER_UNIT_ROF = "STRICKER_UNIT_ROF"

const val STRICKER_ENERGY_WARNING = "STRICKER_ENERGY_WARNING"


const val TARGET_TRAINING_GAME_TIME  = "TARGET_TRAINING_GAME_TIME"
const val TARGET_TRAINING_TARGET_TYPE  = "TARGET_TRAINING_TARGET_TYPE"

const val V3_MODE_SHOW_TYPE = "V3_MODE_SHOW_TYPE"

const val Intent_light_mode_type_single = 1
const val Intent_light_mode_type_mix = 2
const val Intent_light_mode = "light" //Intent.extra light mode is singe or mix

const val BLE_NAME_DATA = "BLE_NAME_DATA"
const val BLE_PWD_DATA = "BLE_PWD_DATA"
const val SETTING = "setting"
const val IS_FIRST = "isFirst"
/**
 * Flavor ids 0 and 1 share values with Intent_light_mode_type_single, so a bare number does not
 * show which set it belongs to.
 */
const val FLAVORS_GOOGLE = 0
const val FLAVORS_ESHOOTER = 1
