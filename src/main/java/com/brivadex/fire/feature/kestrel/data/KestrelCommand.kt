/*
 * Holds the byte-sized command codes for monitor-mode messages, split into codes the app sends
 * (Request) and codes it receives (Receive). Most requests have a matching reply code: the 0x9X
 * and 0xAX reads answer at +0x30, and most other commands answer at +1. Some codes are identical
 * in both directions. The values are Int, so codes above 0x7F stay positive until they are
 * narrowed to a byte.
 */
package com.brivadex.fire.feature.kestrel.data

/**
 * The outer class has no members of its own; it only scopes the two code tables.
 */
class KestrelCommand {

    /**
     * app发出的monitor模式命令
     */
    class Request {
        companion object {
            val Default_0x01: Int = 0x01

            /**
             * Reads 0x90–0x94 are answered by Receive 0xC0–0xC4; for example, FIRE_RATE 0x91 +
             * 0x30 gives 0xC1.
             */
            val BB_COUNT: Int = 0x90

            /**
             * 读取射速
             */
            val FIRE_RATE: Int = 0x91

            /**
             * 读取初速
             */
            val SHOOT_SPEED: Int = 0x92

            /**
             * 读取电机温度
             */
            val DEVICE_TEMPERATURE: Int = 0x93

            /**
             * 读取产品当前电量
             */
            val REQUEST_DEVICE_ELECTRICITY: Int = 0x94

            /**
             * 读取发射模式
             */
            val REQUEST_SHOOT_MODE: Int = 0xA0
            /**
             * The 0xA0 settings follow the same +0x30 rule: ROF 0xA6 is answered by 0xD6, and
             * THIRTY_RESTRICT 0xAB by 0xDB.
             */
            val PRE_COCK_MODE: Int = 0xA1
            val PRE_COCK_BOOST: Int = 0xA2
            val BURST_COUNT: Int = 0xA4
            val ROF: Int = 0xA6
            val SNIPE_DELAY: Int = 0xA7
            val BATTERY_REMAIN: Int = 0xA8
            val BATTERY_COUNT: Int = 0xA9
            val THIRTY_RESTRICT: Int = 0xAB
            /**
             * This code breaks the +0x30 rule: its reply is 0xDE, one above it.
             */
            val ELECTRONIC_TRIGGER: Int = 0xDD
            /**
             * These are paired by +1: 0xE0 becomes 0xE1 and 0xE2 becomes 0xE3; SETTING_1/2 at
             * 0xEA/0xEC and TRIGGER_SENSITIVE at 0xE8 work the same way.
             */
            val TEST_MODE_ON: Int = 0xE0
            val TEST_MODE_OFF: Int = 0xE2
            val SETTING_1: Int = 0xEA
            val SETTING_2: Int = 0xEC
            val SETTING_3: Int = 0x86
            val TRIGGER_SENSITIVE: Int = 0xE8

            /**
             * From here on each reply is the request plus one, such as 0x40 becoming 0x41 and 0x8D
             * becoming 0x8E.
             */
            val LOW_BATTERY_WARNING_TOGGLE: Int = 0x80
            val SLEEP_MODE: Int = 0x40
            val CHANGE_GEAR: Int = 0x82
            val BATTERY_TEXTURE: Int = 0x84
            val DEVICE_RESET: Int = 0x88
            val CHECK_PWD: Int = 0x8B
            val UPDATE_PWD: Int = 0x8D
            val FIRMWARE_VERSION: Int = 0x70
            val CALIBRATION_OPEN: Int = 0x73

            /**
             * Uses the same value, 0x55, as Receive.PCBA_MODE.
             */
            val PCBA_MODE: Int = 0x55

            val V3_AUG_SET: Int = 0x76
            val V3_AUG_GET: Int = 0x78

            /**
             * 0xB0–0xB9 are identical in Request and Receive, so these codes alone do not show the
             * direction of a frame.
             */
            val SET_GEL_BALL_TIME: Int = 0xB0
            val GET_GEL_BALL_TIME: Int = 0xB1
            val GET_QUICK_SETTING_INDEX: Int = 0xB2
            val SET_QUICK_SETTING_INDEX: Int = 0xB3
            val CALIBRATION_OPEN_SE: Int = 0xB4

            val SET_ACTIVE_BRAKING: Int = 0xB8
            val GET_ACTIVE_BRAKING: Int = 0xB9

        }
    }

    /**
     * ele 发出的monitor模式命令
     */
    class Receive {
        companion object {
            val BB_COUNT: Int = 0xC0

            /**
             * 接收射速
             */
            val FIRE_RATE: Int = 0xC1

            /**
             * 接收初速
             */
            val SHOOT_SPEED: Int = 0xC2

            /**
             * 接收电机温度
             */
            val DEVICE_TEMPERATURE: Int = 0xC3

            /**
             * 接收产品当前电量
             */
            val DEVICE_ELECTRICITY: Int = 0xC4

            /**
             * 接收发射模式
             */
            val RECEIVE_SHOOT_MODE: Int = 0xD0
            val PRE_COCK_MODE: Int = 0xD1
            val PRE_COCK_BOOST: Int = 0xD2
            val BURST_COUNT: Int = 0xD4
            val ROF: Int = 0xD6
            val SNIPE_DELAY: Int = 0xD7
            val BATTERY_REMAIN: Int = 0xD8
            val BATTERY_COUNT: Int = 0xD9
            val THIRTY_RESTRICT: Int = 0xDB
            val ELECTRONIC_TRIGGER: Int = 0xDE
            val TEST_MODE_ON: Int = 0xE1
            val TEST_MODE_OFF: Int = 0xE3
            val SETTING_1: Int = 0xEB
            val SETTING_2: Int = 0xED
            val SETTING_3: Int = 0x87
            /**
             * TEST_RESULT and NORMAL_SELECT_STATUS have no Request counterpart, so they arrive
             * without a matching request code.
             */
            val TEST_RESULT: Int = 0xE4
            val NORMAL_SELECT_STATUS: Int = 0xE7 //通用状态
            val TRIGGER_SENSITIVE: Int = 0xE9

            val LOW_BATTERY_WARNING_TOGGLE: Int = 0x81
            val SLEEP_MODE: Int = 0x41
            val CHANGE_GEAR: Int = 0x83
            val BATTERY_TEXTURE: Int = 0x85
            val DEVICE_RESET: Int = 0x89
            /**
             * LOW_BATTERY_WARNING 0x8A, GEAR_ERROR 0x72 and CALIBRATION_RESULT 0x75 are also
             * receive-only codes that sit between the +1 reply pairs.
             */
            val LOW_BATTERY_WARNING: Int = 0x8A
            val CHECK_PWD: Int = 0x8C
            val UPDATE_PWD: Int = 0x8E
            val FIRMWARE_VERSION: Int = 0x71
            val GEAR_ERROR: Int = 0x72
            val CALIBRATION_OPEN: Int = 0x74
            val CALIBRATION_RESULT: Int = 0x75



            val PCBA_MODE: Int = 0x55

            val V3_AUG_SET: Int = 0x77
            val V3_AUG_GET: Int = 0x79

            val SET_GEL_BALL_TIME: Int = 0xB0
            val GET_GEL_BALL_TIME: Int = 0xB1
            val GET_QUICK_SETTING_INDEX: Int = 0xB2
            val SET_QUICK_SETTING_INDEX: Int = 0xB3
            val CALIBRATION_OPEN_SE: Int = 0xB4

            val SET_ACTIVE_BRAKING: Int = 0xB8
            val GET_ACTIVE_BRAKING: Int = 0xB9


        }
    }
}
