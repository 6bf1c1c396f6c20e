/*
 * Holds the settings screen's state as Compose-observable fields and talks to the device only
 * through the injected BleDataSource, sending byte commands built by CodeHelper. Device replies
 * come back in through setDeviceSetting1/2/3 and the updateXFromDevice methods. Each reply is
 * copied into currentQuickSetting and then persisted, so it is remembered as part of the active
 * preset. Presets live in quickSettings and are stored as JSON in preferences under a key made
 * from the connected device address. The list must be loaded with getQuickSettings or
 * refreshQuickSettings before saves or preset switches can find entries in it. Switching or
 * deleting the active preset hands a list of differences to a caller-supplied callback, and
 * submitDiffSetting can turn such a list into commands.
 */
package com.brivadex.fire.feature.kestrel.setting.model

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.BleDataSource
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.data.ble.bean.AUGResponse
import com.brivadex.fire.data.ble.bean.BlePwdBean
import com.brivadex.fire.data.ble.bean.Setting1Response
import com.brivadex.fire.data.ble.bean.SettingBean
import com.brivadex.fire.data.ble.bean.Setting2Response
import com.brivadex.fire.data.ble.bean.Setting3Response
import com.brivadex.fire.feature.base.appctx.appCtx
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.base.viewbinding.ParameterizedTypeImpl
import com.brivadex.fire.feature.base.viewbinding.getPrefString
import com.brivadex.fire.feature.base.viewbinding.putPrefString
import com.brivadex.fire.shared.AppConfig
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Most update methods call showLoading before sending a command, but nothing in this class clears
 * it except dismissLoading, so the screen must call that itself once a reply arrives.
 */
class SettingViewModel @Inject constructor(
    private val bleDataSource: BleDataSource
) : ViewModel() {
    //刷新
    var showLoading by mutableStateOf(false)
        private set
    /**
     * Keeps the new password from setUpdatePassword until updatePassword stores it locally; if
     * updatePassword runs before any setUpdatePassword call, this initial value is what gets
     * saved.
     */
    var updatedPassword = "888888"
        private set

    fun showLoading() {
        showLoading = true
    }

    fun dismissLoading() {
        showLoading = false
    }

    /**
     * 保存蓝牙密码，并发送到设备更新
     */
    fun setUpdatePassword(oldPassword: String, newPassword: String) {
        // Only remembered here and sent to the device; nothing is saved locally until
        // updatePassword is called.
        updatedPassword = newPassword
        bleDataSource.sendCommand(CodeHelper.get().updatePwd(oldPassword, newPassword))
    }

    /**
     * 更改本地保存的设备密码
     */
    fun updatePassword() {
        // The stored value is a JSON array of BlePwdBean. A null or empty string starts a fresh
        // list, so the first saved device creates the array.
        val passwordList = AppConfig.blePwdData.let {
            if (it.isNullOrEmpty()) {
                arrayListOf<BlePwdBean>()
            } else {
                GSON.fromJson<ArrayList<BlePwdBean>>(
                    it,
                    object : TypeToken<ArrayList<BlePwdBean>>() {}.type
                )
            }
        }
        // With no connected address nothing is written. contains and indexOf use BlePwdBean
        // equality to decide between replacing an entry's pwd and appending a new entry.
        bleDataSource.getDeviceAddress()?.let {
            val currentDevice = BlePwdBean(it, updatedPassword)
            if (passwordList.contains(currentDevice)) {
                passwordList[passwordList.indexOf(currentDevice)].pwd = currentDevice.pwd
            } else {
                passwordList.add(BlePwdBean(it, updatedPassword))
            }
            // The whole list is written back each time, so entries for other device addresses are
            // kept.
            AppConfig.blePwdData = GSON.toJson(passwordList)
        }
    }

    var unSetSelectStateIndex by mutableStateOf(0)
        private set
    fun updateUnSetSelectState(index: Int) {
        Log.d("TAG", "updateUnSetSelectState: " + index)
        // Values above 999 keep only their thousands part through integer division, e.g. 2500
        // becomes 2 and 1999 becomes 1, while 999 is kept as it is.
        if (index > 999) {
            unSetSelectStateIndex = index / 1000
        } else {
            unSetSelectStateIndex = index
        }
    }

    /**
     * 设置信息入口
     */
    fun requestSetting1() {
        bleDataSource.sendCommand(CodeHelper.get().settingData1)
    }

    fun requestSetting2() {
        bleDataSource.sendCommand(CodeHelper.get().settingData2)
    }

    fun requestSetting3() {
        bleDataSource.sendCommand(CodeHelper.get().settingData3)
    }
    fun requestSetting4() {
        // Asks for setting block 3 and then the remaining battery, as two separate commands in
        // that order.
        requestSetting3()
        bleDataSource.sendCommand(CodeHelper.get().batteryRemain)
    }

    /**
     * These start from SettingBean defaults and are replaced only when the device's replies arrive
     * through setDeviceSetting1/2/3.
     */
    var setting1 by mutableStateOf(SettingBean().getSetting1())
        private set
    var setting2 by mutableStateOf(SettingBean().getSetting2())
        private set
    /**
     * Set false when pre-cock mode is switched on and true when it is switched off; updateRof sets
     * it true for any non-zero rate.
     */
    var isRofFirst by mutableStateOf(true)
    var activeBrakingEnabled by mutableStateOf(true)

    var setting3 by mutableStateOf(SettingBean().getSetting3())
        private set
    var gelBallTime by mutableStateOf(0)
        private set

    /**
     * A counter that only grows by one on each call to the method of the same name, so observers
     * can treat any change of value as a refresh signal.
     */
    var needRefreshSettingByUpdateSettingIndex by mutableStateOf(0)
        private set

    fun setDeviceSetting1(setting1Response: Setting1Response) {
        // The reply becomes the screen's state, is written into the active preset, and the whole
        // preset list is then saved. Because of this, device changes always end up in the active
        // preset.
        setting1 = setting1Response
        Log.d("TAG", "getDeviceSetting1: " + setting1)
        currentQuickSetting.quickSettingBean.setSetting1(setting1)
        // On V3Red devices, a semi or auto mode value of 5 also triggers a request for the AUG
        // data, which arrives later through updateAugForV3SettingFromDevice.
        if (GlobalData.isV3Red() && (setting1.semiMode == 5 || setting1.autoMode == 5)){
            bleDataSource.sendCommand(CodeHelper.get().aug)
        }
        saveCurrentQuickSettingParam()
    }

    fun updateActiveBraking(active: Boolean) {
        bleDataSource.sendCommand(CodeHelper.get().updateActiveBraking(active))
    }

    fun setDeviceSetting2(setting2Response: Setting2Response) {
        setting2 = setting2Response
        Log.d("TAG", "setDeviceSetting2: " + setting2)
        currentQuickSetting.quickSettingBean.setSetting2(setting2)
        saveCurrentQuickSettingParam()
    }

    fun setDeviceSetting3(setting3Response: Setting3Response) {
        // Same flow as setDeviceSetting1 but without logging or any follow-up request.
        setting3 = setting3Response
        currentQuickSetting.quickSettingBean.setSetting3(setting3)
        saveCurrentQuickSettingParam()
    }

    fun changeGelBallTime(time: Int) {
        Log.d("TAG", "changeGelBallTime: " + time)
        // Only sends the command; gelBallTime changes only when the device reports back through
        // updateGelBallTimeFromDevice.
        bleDataSource.sendCommand(CodeHelper.get().setGelBallTime(time))
    }

    fun updateGelBallTimeFromDevice(time: Int) {
        gelBallTime = time
    }

    fun needRefreshSettingByUpdateSettingIndex() {
        needRefreshSettingByUpdateSettingIndex += 1
    }

    /**
     * Built from a zeroed 9-byte array until the device's AUG reply replaces it. The updateV3Aug
     * methods change its fields in place and then resend the whole object.
     */
    var augForV3Setting by mutableStateOf(AUGResponse(ByteArray(9)))
        private set
    fun updateAugForV3SettingFromDevice(augResponse: AUGResponse) {
        augForV3Setting = augResponse
    }

    //快捷设置
    var showLowSensWarning by mutableStateOf(false)
    var lowSensValue by mutableStateOf(0)
    var showLowSensWarningResetSlideView by mutableStateOf(0)
    /**
     * The active preset. It is replaced by getLocalSetting (the last entry flagged as chosen),
     * addQuickSetting, updateQuickSetting and deleteQuickSetting, and device replies write into
     * its quickSettingBean.
     */
    var currentQuickSetting = QuickSettingAdapterBean(
        isChosen = true
    )
    /**
     * Stays empty until getQuickSettings or refreshQuickSettings fills it from preferences; saves
     * made while it is empty write nothing.
     */
    private val quickSettings = mutableStateListOf<QuickSettingAdapterBean>()
    internal var quickSettingsFromDevice by mutableStateOf(QuickSettingFromDeviceAdapterBean())


    /**
     * Every existing entry is unchecked and the new one becomes current without sending anything
     * to the device. Its own isChosen flag is left as the caller built it.
     */
    fun addQuickSetting(quickSettingAdapterBean: QuickSettingAdapterBean) {
        quickSettings.forEach {
            it.isChosen = false
        }
        quickSettings.add(quickSettingAdapterBean)
        updateLocalSetting(quickSettings)
        currentQuickSetting = quickSettingAdapterBean
    }

    /**
     * The loop does not stop at the first match, so if uuids repeat, the last matching position is
     * replaced. When no entry matches, the list is still saved unchanged.
     */
    fun saveCurrentQuickSettingParam() {
        val  uuid = currentQuickSetting.uuid
        var index = -1
        for ((position, quickSetting) in quickSettings.withIndex()) {
            if (quickSetting.uuid == uuid){
                index = position
            }
        }
        if (index != -1){
            quickSettings[index] = currentQuickSetting
        }
        updateLocalSetting(quickSettings)
    }

    fun updateQuickSetting(
        uuid: String,
        newName: String,
        needSendToBle:(unSetSelectStateIndex:List<DiffSettingBean>) -> Unit
    ){
        // index is the entry being edited and currentIndex is the active preset, both matched by
        // uuid. For example, with list [A (current), B], calling with B's uuid and "X" renames B
        // to X, marks only B chosen and, if B's values differ from A's, passes B.getDiff(A) to the
        // callback before B becomes current.
        var index = -1
        var currentIndex = -1
        for ((position, quickSetting) in quickSettings.withIndex()) {
            if (quickSetting.uuid == uuid) {
                index = position
            }
            if (quickSetting.uuid == currentQuickSetting.uuid) {
                currentIndex = position
            }
        }
        if (index != -1){
            quickSettings.forEach {
                it.isChosen = false
            }
            quickSettings[index].quickSettingBean.apply {
                name = newName
            }
            quickSettings[index].isChosen = true
        }
        // The list is saved even when no entry matched; only after that does an unknown uuid end
        // the call, leaving currentQuickSetting unchanged.
        updateLocalSetting(quickSettings)
        if (index == -1) return
        // Renaming the preset that is already active sends nothing, because index equals
        // currentIndex.
        if (index != currentIndex) {
            if (!quickSettings[index].quickSettingBean.isSame(currentQuickSetting.quickSettingBean)){
                val diffSetting = quickSettings[index].quickSettingBean.getDiff(currentQuickSetting.quickSettingBean)
                needSendToBle.invoke(diffSetting)
            }
        }
        currentQuickSetting = quickSettings[index]
    }


    /**
     * When uuids repeat, the last match's name wins; with no match, "Default" is returned.
     */
    fun getQuickSettingNameFromUUID(uuid: String): String {
        var name = "Default"
        quickSettings.forEach {
            if (it.uuid == uuid) {
                name = it.quickSettingBean.name
            }
        }
        return name
    }

    fun deleteQuickSetting(uuid: String,
                           needSendToBle:(unSetSelectStateIndex:List<DiffSettingBean>) -> Unit){
        // Unlike updateQuickSetting, the selected entry is found through its isChosen flag rather
        // than through currentQuickSetting's uuid.
        var index = -1
        var currentIndex = -1
        for ((position, quickSetting) in quickSettings.withIndex()) {
            if (quickSetting.uuid == uuid) {
                index = position
            }
            if (quickSetting.isChosen) {
                currentIndex = position
            }
        }
        if (index != -1){
            quickSettings.removeAt(index)
            // Both positions were found before the removal, so the comparison still refers to the
            // original list.
            val isSelectedDeletion = index == currentIndex
            // Deleting the selected preset promotes the first remaining one. The callback gets
            // that preset's differences from the deleted current one, and it then becomes current.
            // Deleting an unselected preset changes nothing else.
            if (isSelectedDeletion && quickSettings.size > 0){
                quickSettings[0].isChosen = true
            }
            // If the last remaining entry was removed, the list is empty, so updateLocalSetting
            // writes nothing and the stored JSON keeps the previous entries.
            updateLocalSetting(quickSettings)
            if (isSelectedDeletion && quickSettings.size > 0 && !quickSettings[0].quickSettingBean.isSame(currentQuickSetting.quickSettingBean)){
                val diffSetting = quickSettings[0].quickSettingBean.getDiff(currentQuickSetting.quickSettingBean)
                needSendToBle.invoke(diffSetting)
            }
            if (isSelectedDeletion && quickSettings.size > 0) {
                currentQuickSetting = quickSettings[0]
            }
        }
    }

    /**
     * The key is "kestrel_mac_setting:" plus the device address. With no address, or with an empty
     * list, nothing is written.
     */
    private fun updateLocalSetting(quickSettings: List<QuickSettingAdapterBean>) {
        bleDataSource.getDeviceAddress()?.let {
            if (quickSettings.isNotEmpty()) {
                appCtx.putPrefString(
                    "kestrel_mac_setting:" + it,
                    GSON.toJson(quickSettings)
                )
            }
        }
    }

    fun getQuickSettings(): SnapshotStateList<QuickSettingAdapterBean> {
        // Loads from storage only the first time; later calls return the same in-memory list.
        if (quickSettings.size == 0) {
            for (quickSetting in getLocalSetting()) {
                quickSettings.add(quickSetting)
            }
        }
        return quickSettings
    }

    fun refreshQuickSettings(): SnapshotStateList<QuickSettingAdapterBean> {
        // Always discards the in-memory list and reloads it, which also resets currentQuickSetting
        // through getLocalSetting.
        quickSettings.clear()
        for (quickSetting in getLocalSetting()) {
            quickSettings.add(quickSetting)
        }
        return quickSettings
    }

    private fun getLocalSetting(): List<QuickSettingAdapterBean> {
        val quickSettingDataList = ArrayList<QuickSettingAdapterBean>()
        bleDataSource.getDeviceAddress()?.let {
            // runBlocking holds the calling thread until the preference read and parsing are done.
            runBlocking {
                val string = appCtx.getPrefString("kestrel_mac_setting:" + it)

                // Any parsing exception, or a result that is not a list, is dropped, so corrupt or
                // missing data behaves like an empty list.
                kotlin.runCatching {
                    GSON.fromJson<Any?>(
                        string,
                        ParameterizedTypeImpl(QuickSettingAdapterBean::class.java)
                    ) as? List<QuickSettingAdapterBean>
                }.getOrNull()
                    ?.let { it1 -> quickSettingDataList.addAll(it1) }

                // With nothing stored, one default preset marked as chosen is added; it is not
                // written back here.
                if (quickSettingDataList.size == 0) {
                    quickSettingDataList.add(
                        0,
                        QuickSettingAdapterBean(
                            isChosen = true,
                            quickSettingBean = QuickSettingBean()
                        )
                    )
                }
                // Side effect: the last entry flagged as chosen becomes currentQuickSetting. With
                // no device address the list stays empty and currentQuickSetting is left as it
                // was.
                for (quickSettingAdapterBean in quickSettingDataList) {
                    if (quickSettingAdapterBean.isChosen) {
                        currentQuickSetting = quickSettingAdapterBean
                    }
                }
            }
        }
        return quickSettingDataList
    }

    fun getLocalSettingFromDevice(): QuickSettingFromDeviceAdapterBean {
        bleDataSource.getDeviceAddress()?.let {
            runBlocking {
                val macSettingString = appCtx.getPrefString("kestrel_mac_setting_from_device:" + it)
                Log.d("TAG", "getLocalSettingFromDevice macSettingString: " + quickSettingsFromDevice)
                // When nothing is stored under "kestrel_mac_setting_from_device:" plus the
                // address, the current in-memory value is kept and returned.
                if (macSettingString != null) {
                    quickSettingsFromDevice =
                        GSON.fromJson(
                            macSettingString,
                            QuickSettingFromDeviceAdapterBean::class.java
                        )
                }
            }
        }
        return quickSettingsFromDevice
    }

    fun updateLocalSettingFromDevice(quickSettingData: QuickSettingFromDeviceAdapterBean) {
        Log.d("TAG", "getLocalSettingFromDevice updateLocalSettingFromDevice macSettingString: $quickSettingData")
        bleDataSource.getDeviceAddress()?.let {
            appCtx.putPrefString(
                "kestrel_mac_setting_from_device:" + it,
                GSON.toJson(quickSettingData)
            )
        }
        // The in-memory state is set to a copy, even when no address was available and nothing was
        // persisted.
        quickSettingsFromDevice = quickSettingData.copy()
    }

    fun updateLocalSettingFromDeviceIndex(index: Int) {
        // The stored names are copied one by one and saved again together with the given index, so
        // only the index changes, e.g. names [a, b] with index 1 are kept as [a, b] with index 1.
        val quickSettingDataList = ArrayList<String>()
        getLocalSettingFromDevice().names
            .map {quickSettingDataList.add(it) }
        updateLocalSettingFromDevice(
            QuickSettingFromDeviceAdapterBean(
                index,
                quickSettingDataList
            )
        )
    }

    /**
     * 刷新设置
     */
    fun refreshData() {
        // Requests every setting block and the battery level in a fixed order, then adds optional
        // requests depending on what GlobalData says the device supports.
        bleDataSource.sendCommand(CodeHelper.get().settingData1)
        bleDataSource.sendCommand(CodeHelper.get().settingData2)
        bleDataSource.sendCommand(CodeHelper.get().settingData3)
        bleDataSource.sendCommand(CodeHelper.get().batteryRemain)
        if (GlobalData.canShowActiveBraking()) {
            bleDataSource.sendCommand(CodeHelper.get().fetchActiveBraking())
        }
        // Local presets are reloaded only when canShowQuickSetting is false.
        if (!GlobalData.canShowQuickSetting()) {
            refreshQuickSettings()
        }
        if (GlobalData.canShowGelBallTime()) {
            bleDataSource.sendCommand(CodeHelper.get().gelBallTime)
        }
        if (GlobalData.isV3Red()){
            bleDataSource.sendCommand(CodeHelper.get().aug)
        }
    }

    fun requestQuickSettingIndexFromDevice(){
        bleDataSource.sendCommand(CodeHelper.get().quickSettingIndex)
    }

    val deviceAddress: String?
        get() = bleDataSource.getDeviceAddress()

    /**
     * 电量贴图
     */
    fun updateBatteryTexture(index: Int) {
        showLoading()
        bleDataSource.sendCommand(CodeHelper.get().getBatteryTexture(index))
    }

    /**
     * 射击模式
     */
    fun updateShootMode(safeMode: Int = 1, semiMode: Int, autoMode: Int) {
        showLoading()
        bleDataSource.sendCommand(CodeHelper.get().setShootMode(safeMode, semiMode, autoMode))
    }

    /**
     * 触发灵敏度
     */
    fun updateTriggerSensitivity(it: Int) {
        // Only V3Red devices with new firmware hold back values below 20. For example, 15 raises
        // the warning and stores 15 without sending anything, while 25 is sent directly.
        if (GlobalData.isV3Red() && GlobalData.isNewFirmware()){
            if (it < 20){
                showLowSensWarning = true
                lowSensValue = it
            } else {
                updateTriggerSensitivityForward(it)
            }
        } else {
            updateTriggerSensitivityForward(it)
        }
    }

    fun updateTriggerSensitivityForward(it: Int) {
        bleDataSource.sendCommand(CodeHelper.get().setTriggerSensitivity(it))
    }

    /**
     * 传动比
     */
    fun updateGear(it: Int) {
        // Only 4 is passed through as it is; 0, 1 and every other input become 1, e.g. 2 sends 1.
        val gear = when (it) {
            0 -> 1
            1 -> 1
            4 -> 4
            else -> 1
        }
        showLoading()
        bleDataSource.sendCommand(CodeHelper.get().updateWheel(gear))
    }

    /**
     * 连发数量
     */
    fun updateBurst(it: Int) {
        showLoading()
        bleDataSource.sendCommand(CodeHelper.get().setDeviceRepeatingRifleCount(it))
    }

    /**
     * 狙击延迟
     */
    fun updateSniper(it: Int) {
        // Maps the selected position to the delay value sent, e.g. 2 sends 20, and any position
        // beyond 3 sends 100.
        val delay = when (it) {
            0 -> 5
            1 -> 10
            2 -> 20
            3 -> 30
            else -> 100
        }
        showLoading()
        bleDataSource.sendCommand(CodeHelper.get().setSnipeDelay(delay))
    }

    /**
     * 提前上膛模式开关
     */
    fun updatePreCockMode(open: Boolean) {
        showLoading()
        if (open) {
            isRofFirst = false
            // Switching the mode on sends 2 on new firmware and 1 otherwise; switching it off
            // always sends 0.
            if (GlobalData.isNewFirmware()){
                bleDataSource.sendCommand(CodeHelper.get().setShootEndAutoBefor(2))
            } else {
                bleDataSource.sendCommand(CodeHelper.get().setShootEndAutoBefor(1))
            }
        } else {
            isRofFirst = true
            bleDataSource.sendCommand(CodeHelper.get().setShootEndAutoBefor(0))
        }
    }

    /**
     * 提前上膛力度
     */
    fun updatePreCockBoost(boost: Int) {
        showLoading()
        // New firmware takes the boost as given; older firmware gets it shifted by one, e.g. 0 is
        // sent as 1.
        if (GlobalData.isNewFirmware()){
            bleDataSource.sendCommand(CodeHelper.get().setShootEndAutoBeforDegree(boost))
        } else {
            bleDataSource.sendCommand(CodeHelper.get().setShootEndAutoBeforDegree(boost + 1))
        }
    }

    /**
     * ROF控制
     */
    fun updateRof(rof: Int) {
        showLoading()
        isRofFirst = rof != 0
        bleDataSource.sendCommand(CodeHelper.get().setRepeatingRifleSpeed(rof))
    }

    /**
     * 弹匣模式
     */
    fun updateMagazine(magazine: Int) {
        showLoading()
        bleDataSource.sendCommand(CodeHelper.get().setThirtyRestrict(magazine))
    }

    /**
     * 仿真模拟开关
     */
    fun updateRealGun(open: Boolean) {
        showLoading()
        if (open) {
            // Uses the same setThirtyRestrict command as updateMagazine, sending 160 when switched
            // on and 0 when switched off.
            bleDataSource.sendCommand(CodeHelper.get().setThirtyRestrict(160))
        } else {
            bleDataSource.sendCommand(CodeHelper.get().setThirtyRestrict(0))
        }
    }

    /**
     * 低电量警报
     */
    fun updateLowBatteryWarning(open: Boolean) {
        showLoading()
        // On sends 1 and off sends 0.
        bleDataSource.sendCommand(CodeHelper.get().openEnergyAlertor(if (open) 1 else 0))
    }

    /**
     * 睡眠模式
     */
    fun updateSleepMode(open: Boolean) {
        showLoading()
        // The mapping is inverted here: switching sleep mode on sends 0 and switching it off sends
        // 1.
        bleDataSource.sendCommand(CodeHelper.get().openSleepMode(if (open) 0 else 1))
    }

    /**
     * V3系列AUG代码
     */
    fun updateV3AugSemiFirstType(it: Int) {
        showLoading()
        // Only one field changes; the other AUG fields are resent with their values from the last
        // device reply or from earlier edits.
        augForV3Setting.semi1Type = it
        bleDataSource.sendCommand(CodeHelper.get().setAug(augForV3Setting))
    }

    fun updateV3AugSemiSecondType(it: Int) {
        showLoading()
        augForV3Setting.semi2Type = it
        bleDataSource.sendCommand(CodeHelper.get().setAug(augForV3Setting))
    }

    fun updateV3AugSemiFirstSensitivity(it: Int) {
        showLoading()
        augForV3Setting.semi1Sensitivity = it
        bleDataSource.sendCommand(CodeHelper.get().setAug(augForV3Setting))
    }

    fun updateV3AugSemiSecondSensitivity(it: Int) {
        showLoading()
        augForV3Setting.semi2Sensitivity = it
        bleDataSource.sendCommand(CodeHelper.get().setAug(augForV3Setting))
    }

    //Auto
    fun updateV3AugAutoFirstType(it: Int) {
        showLoading()
        augForV3Setting.auto1Type = it
        bleDataSource.sendCommand(CodeHelper.get().setAug(augForV3Setting))
    }

    fun updateV3AugAutoSecondType(it: Int) {
        showLoading()
        augForV3Setting.auto2Type = it
        bleDataSource.sendCommand(CodeHelper.get().setAug(augForV3Setting))
    }

    fun updateV3AugAutoFirstSensitivity(it: Int) {
        showLoading()
        augForV3Setting.auto1Sensitivity = it
        bleDataSource.sendCommand(CodeHelper.get().setAug(augForV3Setting))
    }

    fun updateV3AugAutoSecondSensitivity(it: Int) {
        showLoading()
        augForV3Setting.auto2Sensitivity = it
        bleDataSource.sendCommand(CodeHelper.get().setAug(augForV3Setting))
    }

    /**
     * 快捷设置
     */
    fun updateDeviceQuickSettingIndex(index: Int) {
        bleDataSource.sendCommand(CodeHelper.get().setQuickSettingIndex(index))
    }

    /**
     * 使用指定bean直接提交设置数据
     */
    fun submitDiffSetting(list: List<DiffSettingBean>) {
        // One command is sent per difference, with a single loading flag raised even for an empty
        // list. Parameters go out as they are, without the index mappings that updateGear and
        // updateSniper apply, and categories not listed here are skipped.
        showLoading()
        for (diffSettingBean in list) {
            when (diffSettingBean.settingType.getSettingCategory()) {
                DiffSettingBean.SettingCategory.Setting1_WorkMode -> {
                    // Work mode is the only category that reads three parameters: safe, semi and
                    // auto mode, in that order.
                    bleDataSource.sendCommand(
                        CodeHelper.get().setShootMode(
                            diffSettingBean.settingType.getParams()[0],
                            diffSettingBean.settingType.getParams()[1],
                            diffSettingBean.settingType.getParams()[2]
                        )
                    )
                }
                DiffSettingBean.SettingCategory.Setting1_Burst ->
                    bleDataSource.sendCommand(CodeHelper.get().setDeviceRepeatingRifleCount(diffSettingBean.settingType.getParams()[0]))
                DiffSettingBean.SettingCategory.Setting1_TriggerSensitivity ->
                    bleDataSource.sendCommand(CodeHelper.get().setTriggerSensitivity(diffSettingBean.settingType.getParams()[0]))
                DiffSettingBean.SettingCategory.Setting2_PreCockingMode ->
                    bleDataSource.sendCommand(CodeHelper.get().setShootEndAutoBefor(diffSettingBean.settingType.getParams()[0]))
                DiffSettingBean.SettingCategory.Setting2_PreCockingBoost ->
                    bleDataSource.sendCommand(CodeHelper.get().setShootEndAutoBeforDegree(diffSettingBean.settingType.getParams()[0]))
                DiffSettingBean.SettingCategory.Setting2_RofControl ->
                    bleDataSource.sendCommand(CodeHelper.get().setRepeatingRifleSpeed(diffSettingBean.settingType.getParams()[0]))
                DiffSettingBean.SettingCategory.Setting2_SniperDelay ->
                    bleDataSource.sendCommand(CodeHelper.get().setSnipeDelay(diffSettingBean.settingType.getParams()[0]))
                DiffSettingBean.SettingCategory.Setting2_MagazineMode ->
                    bleDataSource.sendCommand(CodeHelper.get().setThirtyRestrict(diffSettingBean.settingType.getParams()[0]))
                DiffSettingBean.SettingCategory.Setting2_GearRatio ->
                    bleDataSource.sendCommand(CodeHelper.get().updateWheel(diffSettingBean.settingType.getParams()[0]))
                DiffSettingBean.SettingCategory.Setting2_BatteryProtection ->
                    bleDataSource.sendCommand(CodeHelper.get().getBatteryTexture(diffSettingBean.settingType.getParams()[0]))
                DiffSettingBean.SettingCategory.Setting2_LowBatteryWarning ->
                    bleDataSource.sendCommand(CodeHelper.get().openEnergyAlertor(diffSettingBean.settingType.getParams()[0]))
                DiffSettingBean.SettingCategory.SleepMode ->
                    bleDataSource.sendCommand(CodeHelper.get().openSleepMode(diffSettingBean.settingType.getParams()[0]))
                else -> {}
            }
        }
    }
}
