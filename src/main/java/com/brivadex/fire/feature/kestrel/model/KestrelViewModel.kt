/*
 * Connects the Kestrel screens to one Bluetooth device and holds the state they show. Commands go
 * out through bleDataSource, and replies come back as byte packets that listenDeviceData sorts by
 * their first byte. Each packet then goes to a dashboard, setting or sensor callback, or changes
 * the shared uiState directly. A firmware-version reply starts an update check against the
 * repository. Per-device choices (display name, default page, ignored firmware versions, stored
 * passwords) are stored as JSON lists in AppConfig and matched by device address.
 */
package com.brivadex.fire.feature.kestrel.model

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.BleDataSource
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.data.ble.bean.AUGResponse
import com.brivadex.fire.data.ble.bean.BBResponse
import com.brivadex.fire.data.ble.bean.BleNameBean
import com.brivadex.fire.data.ble.bean.BlePwdBean
import com.brivadex.fire.data.ble.bean.BleV3ShowTypeBean
import com.brivadex.fire.data.ble.bean.BleVersionIgnoreBean
import com.brivadex.fire.data.ble.bean.ElectricityResponse
import com.brivadex.fire.data.ble.bean.FireRateResponse
import com.brivadex.fire.data.ble.bean.FirmwareResponse
import com.brivadex.fire.data.ble.bean.GelBallTimeResponse
import com.brivadex.fire.data.ble.bean.QuickSettingResponse
import com.brivadex.fire.data.ble.bean.RedCalibrationResponse
import com.brivadex.fire.data.ble.bean.RedCalibrationResponseV3SE
import com.brivadex.fire.data.ble.bean.Setting1Response
import com.brivadex.fire.data.ble.bean.Setting2Response
import com.brivadex.fire.data.ble.bean.Setting3Response
import com.brivadex.fire.data.ble.bean.ShootSpeedResponse
import com.brivadex.fire.data.ble.bean.TemperatureResponse
import com.brivadex.fire.data.ble.bean.TriggerResponse
import com.brivadex.fire.data.ble.bean.findIndexOfBleVersionIgnore
import com.brivadex.fire.di.IoDispatcher
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.kestrel.dashboard.model.DashBoardViewModel
import com.brivadex.fire.feature.kestrel.data.IKestrelRepository
import com.brivadex.fire.feature.kestrel.data.KestrelCommand
import com.brivadex.fire.feature.kestrel.sensor.model.SensorViewModel
import com.brivadex.fire.feature.kestrel.setting.model.SettingViewModel
import com.brivadex.fire.feature.kestrel.shared.bean.ResponseBatteryDetail
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.util.HexUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The three child view models are public constructor properties, so screens reach them through
 * this one instance. The repository handles firmware-update decisions, and bleDataSource handles
 * all device traffic.
 */
@HiltViewModel
class KestrelViewModel @Inject constructor(
    private val kestrelRepository: IKestrelRepository,
    private val bleDataSource: BleDataSource,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    val dashBoardViewModel: DashBoardViewModel,
    val settingViewModel: SettingViewModel,
    val sensorViewModel: SensorViewModel,
) : ViewModel() {

    /**
     * Every change goes through update with copy, so one field can change without losing the
     * others. Collectors of uiState always get a whole snapshot.
     */
    private val _uiState = MutableStateFlow(KestrelMainUiState())
    val uiState: StateFlow<KestrelMainUiState> = _uiState

    // tab titles
    private val tabItems: List<Int> = listOf(
        R.string.arr_dash_board,
        R.string.arr_setting,
        R.string.arr_sensor
    )

    /**
     * Set to true only after a DEVICE_RESET packet has removed this device's stored password.
     */
    var refreshContentDashBoard by mutableStateOf(false)
    /**
     * Starts as a detail built from an empty byte array until the first BATTERY_REMAIN packet
     * replaces it.
     */
    var batteryRemainResponse by mutableStateOf(ResponseBatteryDetail(byteArrayOf()))
    /**
     * Written by both setV3ModeShowTypeDefault and getV3ModeShowTypeDefault_2, so it holds
     * whichever value was last saved or looked up.
     */
    var v3ModeShowTypeDefault: MutableState<Boolean> = mutableStateOf(true)

    /**
     * Mirrors the last name returned by getDeviceName or saved by setDeviceName.
     */
    private var deviceName: MutableState<String> = mutableStateOf("")
    var currentPageIndex by mutableStateOf(0)

    fun updatePreviewMode(isPreviewMode: Boolean) {
        Log.d(TAG, "updatePreviewMode: $isPreviewMode")
        _uiState.update {
            it.copy(isForPreview = isPreviewMode)
        }
    }

    private fun updateLoadingView(showLoading: Boolean) {
        Log.d(TAG, "updateLoadingView: $showLoading")
        _uiState.update {
            it.copy(isLoading = showLoading)
        }
    }

    /**
     * 从蓝牙设备获取到固件版本
     */
    private fun updateFirmwareVersion(versionCode: Int) {
        // checkDeviceVersionForShowUpdate reads this version back from _uiState, so it must be
        // stored before that check runs.
        _uiState.update {
            it.copy(version = versionCode)
        }
    }

    /**
     * 检查是否需要更新固件
     */
    private fun checkDeviceVersionForShowUpdate() {
        // The repository calls back with the server's version and its note. The dialog is raised
        // only when the device address is known and that address has no ignore entry for that
        // server version. The server version is stored in every case, because dismissUpdateDialog
        // later reads it from state.
        viewModelScope.launch {
            kestrelRepository.checkIfShowUpdateDialog(_uiState.value.version) { serverVersion, versionName ->
                bleDataSource.getDeviceAddress()?.let {
                    // A result of -1 means no match. For example, if the ignore list holds this
                    // address with version 120 and the server now reports 121, nothing matches and
                    // the dialog is shown.
                    if (findIndexOfBleVersionIgnore(getBleVersionIgnoreBeanList(), BleVersionIgnoreBean(it, serverVersion)) == -1
                    ) {
                        Log.d(TAG, "checkDeviceVersionForShowUpdate: 需要更新")
                        _uiState.update { uiState ->
                            uiState.copy(showUpdateDialog = true)
                        }
                    }
                }

                Log.d(TAG, "checkDeviceVersionForShowUpdate: serverVersion $serverVersion")
                _uiState.update {
                    it.copy(serverVersion = serverVersion, serverVersionNote = versionName)
                }
            }
        }
    }

    /**
     * 获取要忽略固件版本的设备列表 mac -> serverVersion
     */
    private fun getBleVersionIgnoreBeanList(): List<BleVersionIgnoreBean> {
        // A null or empty stored value gives an empty list. Otherwise Gson needs the TypeToken
        // because the element type of a generic list is erased at runtime.
        val versionIgnoreJson = AppConfig.bleOtaIgnoreData
        val type = object : TypeToken<ArrayList<BleVersionIgnoreBean>>() {}.type
        return if (versionIgnoreJson.isNullOrEmpty()) {
            ArrayList()
        } else {
            GSON.fromJson(versionIgnoreJson, type)
        }
    }

    /**
     * 关闭更新弹窗
     */
    fun dismissUpdateDialog(ignoreThisVersion: Boolean) {
        // Ignoring records the serverVersion held in state against this device's address, and it
        // is skipped if there is no address. The dialog is hidden in every case.
        viewModelScope.launch {
            if (ignoreThisVersion) {
                bleDataSource.getDeviceAddress()?.let {
                    kestrelRepository.dismissUpdateDialog(_uiState.value.serverVersion, it)
                }
            }
            _uiState.update {
                it.copy(showUpdateDialog = false)
            }
        }
    }

    /**
     * 显示首次安装警告 弹窗
     */
    fun updateFirstInstallWarningDialog(showDialog: Boolean) {
        _uiState.update {
            it.copy(showFirstWarningDialog = showDialog)
        }
    }

    /**
     * 强制跳到传感器页面
     */
    fun updateNeedForceToSensorScreen(needTo: Boolean) {
        _uiState.update {
            it.copy(needForceToSensorScreen = needTo)
        }
    }

    /**
     * 显示低电量
     */
    fun updateShowLowBatteryWarningDialog(showDialog: Boolean) {
        _uiState.update {
            it.copy(showLowBatteryWarningDialog = showDialog)
        }
    }

    /**
     * 显示档位错误警告
     */
    fun updateShowGearErrorDialog(showDialog: Boolean) {
        _uiState.update {
            it.copy(showGearErrorDialog = showDialog)
        }
    }

    /**
     * 启动信号强度获取
     */
    fun readRssi() {
        // Each call starts its own endless loop on ioDispatcher, which lasts until viewModelScope
        // is cancelled. It waits 1500 ms before and 1500 ms after each request, so it asks about
        // every 3 seconds. Thresholds are strict: -65 gives ic_ble_signal_2, and exactly -80 is
        // not above -80, so it gives ic_ble_signal_4.
        viewModelScope.launch {
            withContext(ioDispatcher) {
                while (true) {
                    delay(1500)
                    bleDataSource.readRssi { rssi ->
                        synchronized(_uiState) {
                            _uiState.update {
                                val signalIcon: Int = when {
                                    rssi > -60 -> R.drawable.ic_ble_signal
                                    rssi > -70 -> R.drawable.ic_ble_signal_2
                                    rssi > -80 -> R.drawable.ic_ble_signal_3
                                    else -> R.drawable.ic_ble_signal_4
                                }
                                it.copy(deviceSignal = signalIcon)
                            }
                        }
                    }
                    delay(1500)
                }
            }
        }
    }

    /**
     * 获取固件版本号
     */
    fun getDeviceVersion() {
        // Only sends the request. The answer arrives later in the FIRMWARE_VERSION branch of
        // listenDeviceData.
        bleDataSource.sendCommand(CodeHelper.get().firmwareVersion)
    }

    /**
     * 获取电池电量
     */
    fun getBatteryRemain() {
        // The reply is handled in the BATTERY_REMAIN branch of listenDeviceData, which replaces
        // batteryRemainResponse.
        bleDataSource.sendCommand(CodeHelper.get().batteryRemain)
    }

    fun exitTestMode() {
        bleDataSource.sendCommand(CodeHelper.get().exitTestMode())
    }

    /**
     * 监听设备返回的消息
     */
    fun listenDeviceData(
        onDashBoardData: (Int, Any) -> Unit,
        onSettingData: (Int, Any) -> Unit,
        onSensorData: (Int, Any) -> Unit,
    ) {
        // Registers one handler for every notification packet. Byte 0 picks the branch, and a code
        // with no branch is dropped. Some branches wrap the bytes in a response bean, some pass
        // the raw array, and some pass only byte 1, so each callback must cast the Any to match
        // the code it gets.
        viewModelScope.launch {
            bleDataSource.updateOnCharacteristicChanged { byteArray ->
                when (byteArray[0]) {
                    KestrelCommand.Receive.FIRMWARE_VERSION.toByte() -> {
                        val firmwareResponse = FirmwareResponse(byteArray)

                        // Order matters: the local state is updated before
                        // checkDeviceVersionForShowUpdate reads it. GlobalData gets the same
                        // version so code outside this view model can see it.
                        updateFirmwareVersion(firmwareResponse.versionCode)
                        GlobalData.updateFirmwareVersion(firmwareResponse.versionCode)

                        checkDeviceVersionForShowUpdate()
                    }

                    KestrelCommand.Receive.BATTERY_REMAIN.toByte() -> {
                        val batteryDetail = ResponseBatteryDetail(byteArray)
                        // Logs the previous value, because the assignment comes after this line.
                        Log.d(TAG, "listenDeviceData: batteryRemainResponse:$batteryRemainResponse")
                        batteryRemainResponse = batteryDetail
                    }

                    KestrelCommand.Receive.LOW_BATTERY_WARNING.toByte() -> { // 低电强制关机提醒
                        updateShowLowBatteryWarningDialog(true)
                    }

                    KestrelCommand.Receive.GEAR_ERROR.toByte() -> { // 换挡误操作
                        updateShowGearErrorDialog(true)
                    }

                    KestrelCommand.Receive.CHECK_PWD.toByte() -> { // 身份认证结果
                    }

                    KestrelCommand.Receive.NORMAL_SELECT_STATUS.toByte() -> { // 启动设备返回的初始设置
                        // Packets longer than 3 bytes pack two values into one number: if
                        // byteToInt gives 2 for byte 2 and 5 for byte 3, the setting callback gets
                        // 2 * 1000 + 5 = 2005. Shorter packets send byte 2 alone.
                        if (byteArray.size > 3) {
                            val i = HexUtil.byteToInt(byteArray[2]) * 1000 + HexUtil.byteToInt(byteArray[3])
                            onSettingData(
                                KestrelCommand.Receive.NORMAL_SELECT_STATUS,
                                i
                            )
                        } else {
                            onSettingData(
                                KestrelCommand.Receive.NORMAL_SELECT_STATUS,
                                HexUtil.byteToInt(byteArray[2])
                            )
                        }
                    }

                    KestrelCommand.Receive.DEVICE_RESET.toByte() -> { // 通知APP密码清零了
                        // Gson returns null for a missing value, so an absent store becomes an
                        // empty list.
                        val blePwdDataJson = AppConfig.blePwdData
                        val type = object : TypeToken<ArrayList<BlePwdBean>>() {}.type
                        val list = GSON.fromJson<ArrayList<BlePwdBean>>(blePwdDataJson, type) ?: ArrayList()
                        bleDataSource.getDeviceAddress()?.let {
                            // The entry is found with BlePwdBean equality against this address and
                            // an empty password. Whether a stored entry matches depends on how
                            // that class defines equals. The list is written back even when
                            // nothing was removed.
                            if (list.indexOf(BlePwdBean(it, "")) > -1) {
                                list.removeAt(list.indexOf(BlePwdBean(it, "")))
                            }

                            AppConfig.blePwdData = GSON.toJson(list)
                            refreshContentDashBoard = true
                        }
                    }

                    // The five dashboard codes are each wrapped in their own response bean before
                    // being passed to onDashBoardData.
                    KestrelCommand.Receive.BB_COUNT.toByte() -> { // BB总数
                        onDashBoardData(KestrelCommand.Receive.BB_COUNT, BBResponse(byteArray))
                    }

                    KestrelCommand.Receive.FIRE_RATE.toByte() -> { // 射速:s
                        onDashBoardData(KestrelCommand.Receive.FIRE_RATE, FireRateResponse(byteArray))
                    }

                    KestrelCommand.Receive.SHOOT_SPEED.toByte() -> { // 初速: fps
                        onDashBoardData(KestrelCommand.Receive.SHOOT_SPEED, ShootSpeedResponse(byteArray))
                    }

                    KestrelCommand.Receive.DEVICE_TEMPERATURE.toByte() -> { // 温度:deg
                        onDashBoardData(KestrelCommand.Receive.DEVICE_TEMPERATURE, TemperatureResponse(byteArray))
                    }

                    KestrelCommand.Receive.DEVICE_ELECTRICITY.toByte() -> { // 电量:counts
                        onDashBoardData(KestrelCommand.Receive.DEVICE_ELECTRICITY, ElectricityResponse(byteArray))
                    }

                    // Mode, boost, burst, rate, delay and restriction codes pass the raw packet,
                    // so the setting side parses the bytes itself.
                    KestrelCommand.Receive.RECEIVE_SHOOT_MODE.toByte() -> { // 发射模式
                        onSettingData(KestrelCommand.Receive.RECEIVE_SHOOT_MODE, byteArray)
                    }

                    KestrelCommand.Receive.PRE_COCK_MODE.toByte() -> { // 预压
                        onSettingData(KestrelCommand.Receive.PRE_COCK_MODE, byteArray)
                    }

                    KestrelCommand.Receive.PRE_COCK_BOOST.toByte() -> { // pre cock boost
                        onSettingData(KestrelCommand.Receive.PRE_COCK_BOOST, byteArray)
                    }

                    KestrelCommand.Receive.BURST_COUNT.toByte() -> { // BURST
                        onSettingData(KestrelCommand.Receive.BURST_COUNT, byteArray)
                    }

                    KestrelCommand.Receive.ROF.toByte() -> { // ROF
                        onSettingData(KestrelCommand.Receive.ROF, byteArray)
                    }

                    KestrelCommand.Receive.SNIPE_DELAY.toByte() -> { // snipe delay
                        onSettingData(KestrelCommand.Receive.SNIPE_DELAY, byteArray)
                    }

                    KestrelCommand.Receive.THIRTY_RESTRICT.toByte() -> { // 30发限制模式
                        onSettingData(KestrelCommand.Receive.THIRTY_RESTRICT, byteArray)
                    }

                    KestrelCommand.Receive.SETTING_1.toByte() -> {
                        onSettingData(KestrelCommand.Receive.SETTING_1, Setting1Response(byteArray))
                    }

                    KestrelCommand.Receive.SETTING_2.toByte() -> { // 第二个配置界面
                        onSettingData(KestrelCommand.Receive.SETTING_2, Setting2Response(byteArray))
                    }

                    KestrelCommand.Receive.TRIGGER_SENSITIVE.toByte() -> { // 扳机灵敏度
                        onSettingData(KestrelCommand.Receive.TRIGGER_SENSITIVE, byteArray)
                    }

                    KestrelCommand.Receive.LOW_BATTERY_WARNING_TOGGLE.toByte() -> { // 是否开启低电提醒
                        onSettingData(KestrelCommand.Receive.LOW_BATTERY_WARNING_TOGGLE, byteArray)
                    }

                    KestrelCommand.Receive.CHANGE_GEAR.toByte() -> { // 换挡
                        onSettingData(KestrelCommand.Receive.CHANGE_GEAR, byteArray)
                    }

                    KestrelCommand.Receive.BATTERY_TEXTURE.toByte() -> { // 当前电池类型
                        onSettingData(KestrelCommand.Receive.BATTERY_TEXTURE, byteArray)
                    }

                    KestrelCommand.Receive.SETTING_3.toByte() -> { // 第三个page返回值
                        onSettingData(KestrelCommand.Receive.SETTING_3, Setting3Response(byteArray))
                    }

                    KestrelCommand.Receive.SLEEP_MODE.toByte() -> { // 待机开启情况
                        // Only byte 1 is passed, as a Byte, not the whole packet.
                        onSettingData(KestrelCommand.Receive.SLEEP_MODE, byteArray[1])
                    }

                    KestrelCommand.Receive.V3_AUG_SET.toByte() -> { // AUG模式
                        onSettingData(KestrelCommand.Receive.V3_AUG_SET, AUGResponse(byteArray))
                    }

                    KestrelCommand.Receive.V3_AUG_GET.toByte() -> { // 获取AUG信息
                        onSettingData(KestrelCommand.Receive.V3_AUG_GET, AUGResponse(byteArray))
                    }

                    KestrelCommand.Receive.SET_GEL_BALL_TIME.toByte() -> { // 设置弹胶的发射间隔
                        onSettingData(KestrelCommand.Receive.SET_GEL_BALL_TIME, GelBallTimeResponse(byteArray))
                    }

                    KestrelCommand.Receive.GET_GEL_BALL_TIME.toByte() -> { // 获取弹胶的发射间隔
                        onSettingData(KestrelCommand.Receive.GET_GEL_BALL_TIME, GelBallTimeResponse(byteArray))
                    }

                    KestrelCommand.Receive.GET_QUICK_SETTING_INDEX.toByte() -> { // 获取快捷设置index
                        onSettingData(KestrelCommand.Receive.GET_QUICK_SETTING_INDEX, QuickSettingResponse(byteArray))
                    }

                    KestrelCommand.Receive.SET_QUICK_SETTING_INDEX.toByte() -> { // 设置快捷设置index
                        onSettingData(KestrelCommand.Receive.SET_QUICK_SETTING_INDEX, QuickSettingResponse(byteArray))
                    }

                    // Test-mode and calibration packets go to onSensorData, and the callback gets
                    // the command code alongside the payload.
                    KestrelCommand.Receive.TEST_MODE_ON.toByte() -> { // 开启测试模式
                        onSensorData(KestrelCommand.Receive.TEST_MODE_ON, byteArray)
                    }

                    KestrelCommand.Receive.TEST_MODE_OFF.toByte() -> { // 关闭测试模式
                        onSensorData(KestrelCommand.Receive.TEST_MODE_OFF, byteArray)
                    }

                    KestrelCommand.Receive.TEST_RESULT.toByte() -> { // 获取触发键触发结果
                        onSensorData(KestrelCommand.Receive.TEST_RESULT, TriggerResponse(byteArray))
                    }

                    KestrelCommand.Receive.CALIBRATION_RESULT.toByte() -> { // 校准的结果值
                        onSensorData(KestrelCommand.Receive.CALIBRATION_RESULT, RedCalibrationResponse(byteArray))
                    }

                    KestrelCommand.Receive.CALIBRATION_OPEN.toByte() -> { // 开启激光模式
                        onSensorData(KestrelCommand.Receive.CALIBRATION_OPEN, byteArray[1])
                    }

                    // The password-update result goes to the setting callback even though it sits
                    // among the sensor branches.
                    KestrelCommand.Receive.UPDATE_PWD.toByte() -> { // 更新设备密码回调
                        onSettingData(KestrelCommand.Receive.UPDATE_PWD, byteArray[1])
                    }

                    KestrelCommand.Receive.CALIBRATION_OPEN_SE.toByte() -> { // 开启激光模式(SE)
                        onSensorData(KestrelCommand.Receive.CALIBRATION_OPEN_SE, RedCalibrationResponseV3SE(byteArray))
                    }

                    KestrelCommand.Receive.SET_ACTIVE_BRAKING.toByte() -> { // 设置主动刹车
                        onSettingData(KestrelCommand.Receive.SET_ACTIVE_BRAKING, byteArray[1])
                    }

                    KestrelCommand.Receive.GET_ACTIVE_BRAKING.toByte() -> { // 获取主动刹车
                        onSettingData(KestrelCommand.Receive.GET_ACTIVE_BRAKING, byteArray[1])

                    }
                }
            }
        }
    }

    /**
     * Returns string resource IDs in tab order: dashboard, setting, sensor.
     */
    fun getTabItems(): List<Int> {
        return tabItems
    }

    /**
     * 设置打开设备时, 默认界面是 设置 还是 仪表盘
     */
    fun setV3ModeShowTypeDefault(default: Boolean) {
        // With no connected address, nothing is saved and the in-memory flag is left unchanged.
        // contains and indexOf rely on BleV3ShowTypeBean equality to find this device's existing
        // entry before its default is overwritten.
        bleDataSource.getDeviceAddress()?.let {
            val v3ModeShowList = getV3ModeShowList()

            val typeBean = BleV3ShowTypeBean(it, default)
            if (v3ModeShowList.contains(typeBean)) {
                v3ModeShowList[v3ModeShowList.indexOf(typeBean)].default = default
            } else {
                v3ModeShowList.add(typeBean)
            }

            val json = GSON.toJson(v3ModeShowList)
            AppConfig.v3ModeShowType = json

            this.v3ModeShowTypeDefault.value = default
        }
    }

    /**
     * 获取打开设备时, 默认界面是 设置 还是 仪表盘
     */
    fun getV3ModeShowTypeDefault_2(): Boolean {
        // Falls back to true when there is no address or no saved entry. If several entries share
        // the address, the last one in the list wins.
        var default = true
        bleDataSource.getDeviceAddress()?.let {
            getV3ModeShowList().forEach { typeBean ->
                if (typeBean.mac == it) {
                    default = typeBean.default
                }
            }
        }
        this.v3ModeShowTypeDefault.value = default
        return v3ModeShowTypeDefault.value
    }

    /**
     * Returns a mutable list so setV3ModeShowTypeDefault can edit or append entries before writing
     * the JSON back.
     */
    private fun getV3ModeShowList(): MutableList<BleV3ShowTypeBean> {
        val v3ModeShowTypeJson = AppConfig.v3ModeShowType
        val type = object : TypeToken<ArrayList<BleV3ShowTypeBean>>() {}.type
        val v3ModeShowList = if (v3ModeShowTypeJson.isNullOrEmpty()) {
            ArrayList()
        } else {
            GSON.fromJson<MutableList<BleV3ShowTypeBean>>(v3ModeShowTypeJson, type)
        }
        return v3ModeShowList
    }

    /**
     * 保存蓝牙设备名称
     */
    fun setDeviceName(name: String) {
        // As with the default page, an existing entry is found through BleNameBean equality and
        // renamed, otherwise a new entry is appended. Nothing happens without an address.
        bleDataSource.getDeviceAddress()?.let {
            val nameList = getNameList()
            val bleNameBean = BleNameBean(it, name)
            if (nameList.contains(bleNameBean)) {
                nameList[nameList.indexOf(bleNameBean)].name = name
            } else {
                nameList.add(BleNameBean(it, name))
            }

            val json = GSON.toJson(nameList)
            AppConfig.bleNameData = json
            this.deviceName.value = name
        }
    }

    /**
     * 获取蓝牙设备名称
     */
    fun getDeviceName(): String {
        // "ACES" is used only when the address or the advertised name is null. Otherwise a saved
        // name for this address replaces the advertised one: a device advertising "K1" with a
        // saved entry "Mine" returns "Mine".
        var name = "ACES"
        bleDataSource.getDeviceAddress()?.let { address ->
            bleDataSource.getDeviceName()?.let { bleName ->
                var currentName = bleName
                getNameList().forEach {
                    if (it.mac == address) {
                        currentName = it.name
                    }
                }
                name = currentName
            }
        }

        this.deviceName.value = name
        return this.deviceName.value
    }

    /**
     * An empty or missing store gives a new mutable list, so callers can add to the result either
     * way.
     */
    private fun getNameList(): MutableList<BleNameBean> {
        val nameListJson = AppConfig.bleNameData
        val type = object : TypeToken<ArrayList<BleNameBean>>() {}.type
        val nameList: MutableList<BleNameBean> = if (nameListJson.isNullOrEmpty()) {
            ArrayList()
        } else {
            GSON.fromJson(nameListJson, type)
        }
        return nameList
    }

    /**
     * Only disconnects through bleDataSource. The state and any readRssi loop stay in place.
     */
    fun release() {
        bleDataSource.disConnectDevice()
    }

    /**
     * Used as the log tag by every Log.d call in this class.
     */
    internal val TAG = "KestrelViewModel"
}
