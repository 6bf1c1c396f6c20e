/*
 * Implements IKestrelRepository as an app-wide singleton that checks whether the server offers
 * newer OTA firmware than the device and records firmware versions the user chose to skip.
 * checkIfShowUpdateDialog asks DataRepository.getOTAUpgrade for the latest version and reports a
 * newer one, with an optional change log, through its callback. Skipped versions are kept as a
 * JSON list of mac and code pairs in AppConfig.bleOtaIgnoreData, which getBleVersionIgnoreBeanList
 * reads and dismissUpdateDialog rewrites in full.
 */
package com.brivadex.fire.feature.kestrel.data

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.bean.BleVersionIgnoreBean
import com.brivadex.fire.data.repository.DataRepository
import com.brivadex.fire.di.ApplicationScope
import com.brivadex.fire.di.DefaultDispatcher
import com.brivadex.fire.di.IoDispatcher
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.base.viewbinding.isJson
import com.brivadex.fire.feature.ota.bean.OTANoteBean
import com.brivadex.fire.feature.ota.bean.noteLanguageList
import com.brivadex.fire.shared.AppConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class KestrelMainRepositoryNew @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @ApplicationScope private val scope: CoroutineScope,
) : IKestrelRepository {

    override suspend fun fetchDeviceInfo(onRssi: (rssi: Int) -> Unit) {

    }

    override suspend fun checkIfShowUpdateDialog(
        deviceVersionCode: Int,
        onServerVersion: (serverVersionCode: Int, changeLog: String?) -> Unit,
    ) {
        withContext(dispatcher) {
            // The request carries the OTA type of GlobalData.deviceType and the device version as
            // text, so device code 105 is sent as "105".
            val map = mapOf(
                "type" to GlobalData.deviceType.otaVersion,
                "version" to deviceVersionCode.toString()
            )
            DataRepository.getOTAUpgrade(this, map)
                .onSuccess {
                    Log.d("KestrelMainRepositoryNew", "getOTAUpgrade: ota $it")
                    // The callback fires only when the server version is strictly greater: 106
                    // against 105 reports, while 105 against 105 stays silent. A failed request
                    // also produces no callback.
                    if (it.versionNum > deviceVersionCode) {
                        // The note is only parsed as a localized change log when it holds JSON
                        val changeLog = if (it.note.isJson()) {
                            runCatching {
                                // runCatching and the safe cast turn malformed or mismatched JSON
                                // into a null change log instead of an exception.
                                GSON.fromJson<Any>(it.note, object : TypeToken<OTANoteBean>() {}.type) as? OTANoteBean
                            }.getOrNull()?.run {
                                // The zh text is chosen only when AppConfig.language sits at index
                                // 12 of noteLanguageList. Any other index, including -1 for a
                                // missing language, falls back to en.
                                if (noteLanguageList.indexOf(AppConfig.language) == 12) {
                                    this.zh
                                } else {
                                    this.en
                                }
                            }
                        } else {
                            null
                        }
                        onServerVersion(it.versionNum.toInt(), changeLog)
                    }
                }
        }
    }

    // 设置版本忽略
    override suspend fun dismissUpdateDialog(ignoreVersionCode: Int, ignoreAddress: String) {
        val list = getBleVersionIgnoreBeanList().apply {
            val bleVersionIgnoreBean = BleVersionIgnoreBean(
                mac = ignoreAddress,
                code = ignoreVersionCode
            )
            // contains and remove rely on BleVersionIgnoreBean equality. An equal entry is dropped
            // before add, so ignoring the same mac and code again moves it to the end rather than
            // duplicating it.
            if (contains(bleVersionIgnoreBean)) {
                remove(bleVersionIgnoreBean)
            }
            add(bleVersionIgnoreBean)
        }
        // The whole list is serialized back, replacing the previous stored string.
        AppConfig.bleOtaIgnoreData = GSON.toJson(list)
    }

    private fun getBleVersionIgnoreBeanList(): MutableList<BleVersionIgnoreBean> {
        val ignoreActionStr = AppConfig.bleOtaIgnoreData
        // Null or empty storage means nothing has been ignored yet. A fresh mutable list is
        // returned so the caller can add to it.
        if (ignoreActionStr.isNullOrEmpty()) {
            return mutableListOf()
        }
        // An ArrayList TypeToken makes Gson build a mutable list that matches the declared return
        // type.
        return GSON.fromJson(ignoreActionStr, object : TypeToken<ArrayList<BleVersionIgnoreBean>>() {}.type)
    }

    override suspend fun listenDeviceOnline(isOnline: (Boolean) -> Unit) {

    }

    override suspend fun listenDeviceData(
        onMainData: (deviceType: Int, data: Any) -> Unit,
        onDashBoardData: (deviceType: Int, data: Any) -> Unit,
        onSettingData: (deviceType: Int, data: Any) -> Unit,
        onSensorData: (deviceType: Int, data: Any) -> Unit
    ) {

    }

}
