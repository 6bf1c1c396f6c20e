/*
 * Keeps app settings, login data, Bluetooth data and target-training choices in the app's
 * preferences through appCtx, exposed as properties of one object. Nothing is cached: every get
 * reads the stored preference and every set writes it straight back. The user and the lists are
 * stored as Gson JSON strings and come back as null or an empty list when the text cannot be
 * parsed. blePwdData and bleList use the same key, so writing either one replaces what the other
 * reads.
 */
package com.brivadex.fire.shared

import com.google.gson.reflect.TypeToken
import com.brivadex.fire.data.ble.bean.BlePwdBean
import com.brivadex.fire.feature.base.appctx.appCtx
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.base.viewbinding.ParameterizedTypeImpl
import com.brivadex.fire.feature.base.viewbinding.getPrefBoolean
import com.brivadex.fire.feature.base.viewbinding.getPrefInt
import com.brivadex.fire.feature.base.viewbinding.getPrefString
import com.brivadex.fire.feature.base.viewbinding.putPrefBoolean
import com.brivadex.fire.feature.base.viewbinding.putPrefInt
import com.brivadex.fire.feature.base.viewbinding.putPrefString
import com.brivadex.fire.feature.target.view.TargetCategory
import com.brivadex.fire.feature.user.bean.UserInfo
import com.brivadex.fire.shared.util.LanguageUtils

object AppConfig {
    // 是否第一次打开应用
    var firstOpen: Boolean
        get() = appCtx.getPrefBoolean("firstOpen", true)
        set(value) = appCtx.putPrefBoolean("firstOpen", value)

    // 应用语言
    var language: String
        get() = appCtx.getPrefString("language") ?: LanguageUtils.getSystemLocale().language
        set(value) = appCtx.putPrefString("language", value)

    /**
     * Unlike language, this has no locale fallback and returns an empty string when nothing is
     * stored.
     */
    var txtLanguage: String
        get() = appCtx.getPrefString("txtLanguage") ?: ""
        set(value) = appCtx.putPrefString("txtLanguage", value)

    // 用户 token
    var token: String?
        get() = appCtx.getPrefString("token")
        set(value) {
            appCtx.putPrefString("token", value)
        }

    /**
     * A token of null, "" or "   " counts as logged out. Any other text counts as logged in, with
     * no further check.
     */
    fun isLogin(): Boolean = !token.isNullOrBlank()

    // 账户名
    var account: String?
        get() = appCtx.getPrefString("account")
        set(value) {
            appCtx.putPrefString("account", value)
        }

    // 密码
    var password: String?
        get() = appCtx.getPrefString("password")
        set(value) = appCtx.putPrefString("password", value)

    // 用户
    @get:JvmName("userValue")
    var user: UserInfo?
        get() {
            // Any exception while parsing, or a parsed value that is not a UserInfo, becomes null
            // instead of being thrown to the caller.
            return runCatching {
                GSON.fromJson<Any?>(
                    appCtx.getPrefString("user"),
                    object : TypeToken<UserInfo>() {}.type
                ) as? UserInfo
            }.getOrNull()
        }
        set(value) {
            // Stores the Gson JSON form of value under "user", which the getter above parses back.
            appCtx.putPrefString("user", GSON.toJson(value))
        }

    /*
        蓝牙
     */

    // 蓝牙密码
    @get:JvmName("blePwdDataValue") @set:JvmName("blePwdDataValue")
    var blePwdData: String?
        get() = appCtx.getPrefString("BLE_PWD_DATA")
        set(value) {
            // This writes the same "BLE_PWD_DATA" key that bleList parses. A raw string that is
            // not a JSON list makes bleList read as empty.
            appCtx.putPrefString("BLE_PWD_DATA", value)
        }

    // 蓝牙名称
    @get:JvmName("bleNameDataValue") @set:JvmName("bleNameDataValue")
    var bleNameData: String?
        get() = appCtx.getPrefString("BLE_NAME_DATA")
        set(value) {
            appCtx.putPrefString("BLE_NAME_DATA", value)
        }

    // BB弹参数
    var strickerBBParam: String?
        get() = appCtx.getPrefString("STRICKER_BB_PARAM")
        set(value) {
            appCtx.putPrefString("STRICKER_BB_PARAM", value)
        }

    //能量预警
    var strickerEnergyWarning: String?
        get() = appCtx.getPrefString("STRICKER_ENERGY_WARNING")
        set(value) {
            appCtx.putPrefString("STRICKER_ENERGY_WARNING", value)
        }

    //枪身初始速度 单位
    var unitMuzzleVelocity: Int
        get() = appCtx.getPrefInt("STRICKER_UNIT_MuzzleVelocity")
        set(value) {
            appCtx.putPrefInt("STRICKER_UNIT_MuzzleVelocity", value)
        }

    //枪身射频 单位
    var unitROF: Int
        get() = appCtx.getPrefInt("STRICKER_UNIT_ROF")
        set(value) {
            appCtx.putPrefInt("STRICKER_UNIT_ROF", value)
        }

    //枪身能量 单位
    var unitEnergy: Int
        get() = appCtx.getPrefInt("STRICKER_UNIT_Energy")
        set(value) {
            appCtx.putPrefInt("STRICKER_UNIT_Energy", value)
        }

    //v3 射击模式
    @get:JvmName("v3ModeShowTypeValue") @set:JvmName("v3ModeShowTypeValue")
    var v3ModeShowType: String?
        get() = appCtx.getPrefString("V3_MODE_SHOW_TYPE")
        set(value) {
            appCtx.putPrefString("V3_MODE_SHOW_TYPE", value)
        }

    //忽略OTA数据
    @get:JvmName("bleOtaIgnoreDataValue")
    var bleOtaIgnoreData: String?
        get() = appCtx.getPrefString("firmware_version_ignore")
        set(value) {
            appCtx.putPrefString("firmware_version_ignore", value)
        }

    //DashBoard 显示 Rof 数据
    var dashBoardRof: Boolean
        get() = appCtx.getPrefBoolean("DASH_BOARD_ROF")
        set(value) {
            // The dashboard flags and the unit ints pass no default, so getPrefBoolean's or
            // getPrefInt's own default applies. firstOpen, by contrast, passes true.
            appCtx.putPrefBoolean("DASH_BOARD_ROF", value)
        }

    //DashBoard 显示 Temperature 数据
    var dashBoardTemperature: Boolean
        get() = appCtx.getPrefBoolean("DASH_BOARD_TEMPERATURE")
        set(value) {
            appCtx.putPrefBoolean("DASH_BOARD_TEMPERATURE", value)
        }

    /**
     * Parses "BLE_PWD_DATA" with the type built by ParameterizedTypeImpl around BlePwdBean. A
     * parse failure or a non-list result becomes an empty list, so callers never get null.
     */
    var bleList: List<BlePwdBean>
        get() {
            return runCatching {
                GSON.fromJson<Any?>(
                    appCtx.getPrefString("BLE_PWD_DATA"),
                    ParameterizedTypeImpl(
                        BlePwdBean::class.java
                    ),
                ) as? List<BlePwdBean>
            }.getOrNull().orEmpty()
        }
        set(value) {
            // Replaces whatever blePwdData last stored under this key with the JSON of the whole
            // list.
            appCtx.putPrefString("BLE_PWD_DATA", GSON.toJson(value))
        }

    /**
     * The stored key strings differ from the property names, so changing a key string orphans
     * values already saved under the old one.
     */
    var mac: String?
        get() = appCtx.getPrefString("blu_mac")
        set(value) = appCtx.putPrefString("blu_mac", value)

    var deviceId: String?
        get() = appCtx.getPrefString("mAndroidId")
        set(value) = appCtx.putPrefString("mAndroidId", value)

    /**
     * When nothing is stored, the three target-training settings read as 1, 60 and 2.
     */
    var targetStartTime: Int
        get() = appCtx.getPrefInt("TARGET_START_TIME", 1)
        set(value) = appCtx.putPrefInt("TARGET_START_TIME", value)

    var targetTrainingGameTime: Int
        get() = appCtx.getPrefInt("TARGET_TRAINING_GAME_TIME", 60)
        set(value) = appCtx.putPrefInt("TARGET_TRAINING_GAME_TIME", value)

    var targetTrainingTargetType: Int
        get() = appCtx.getPrefInt("TARGET_TRAINING_TARGET_TYPE", 2)
        set(value) = appCtx.putPrefInt("TARGET_TRAINING_TARGET_TYPE", value)

    /**
     * Parsed like bleList, but under its own key, so it is kept apart from savedTargets.
     */
    var currentSelectTargets: List<TargetCategory>
        get() {
            return runCatching {
                GSON.fromJson<Any?>(
                    appCtx.getPrefString("SELECTED_TARGET_CURRENT_NEW"),
                    ParameterizedTypeImpl(TargetCategory::class.java),
                ) as? List<TargetCategory>
            }.getOrNull().orEmpty()
        }
        set(value) {
            appCtx.putPrefString("SELECTED_TARGET_CURRENT_NEW", GSON.toJson(value))
        }

    /**
     * Uses a separate key from currentSelectTargets, and an unparsable value reads as an empty
     * list.
     */
    var savedTargets: List<TargetCategory>
        get() {
            return runCatching {
                GSON.fromJson<Any?>(
                    appCtx.getPrefString("SELECTED_TARGET_NEW"),
                    ParameterizedTypeImpl(TargetCategory::class.java),
                ) as? List<TargetCategory>
            }.getOrNull().orEmpty()
        }
        set(value) {
            appCtx.putPrefString("SELECTED_TARGET_NEW", GSON.toJson(value))
        }

    // Accessor-call forms (getX()/setX(...)) some callers use for the properties above.
    fun getUser() = user
    /**
     * Each function delegates to its property, so it reads and writes the same preference key as
     * the property does.
     */
    fun getBlePwdData() = blePwdData
    fun setBlePwdData(value: String?) { blePwdData = value }
    fun getBleNameData() = bleNameData
    fun setBleNameData(value: String?) { bleNameData = value }
    fun getV3ModeShowType() = v3ModeShowType
    fun setV3ModeShowType(value: String?) { v3ModeShowType = value }
    fun getBleOtaIgnoreData() = bleOtaIgnoreData
}
