package com.brivadex.fire.feature.stricker.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.brivadex.fire.R
import com.brivadex.fire.data.ble.BleDataSource
import com.brivadex.fire.data.ble.bean.BleNameBean
import com.brivadex.fire.data.ble.bean.BleVersionIgnoreBean
import com.brivadex.fire.di.DefaultDispatcher
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.kestrel.data.IKestrelRepository
import com.brivadex.fire.feature.search.view.SearchDeviceUiState
import com.brivadex.fire.feature.stricker.DataShowType
import com.brivadex.fire.feature.stricker.UnitEnergy
import com.brivadex.fire.feature.stricker.UnitMuzzleVelocity
import com.brivadex.fire.feature.stricker.UnitROF
import com.brivadex.fire.feature.stricker.bean.BBParam
import com.brivadex.fire.feature.stricker.bean.BeanBBCounter
import com.brivadex.fire.feature.stricker.bean.FlameMode
import com.brivadex.fire.feature.stricker.bean.SingleColorParam
import com.brivadex.fire.feature.stricker.bean.StrickerBBCounter
import com.brivadex.fire.feature.stricker.bean.StrickerOilBean
import com.brivadex.fire.feature.stricker.bean.StrickerSpeed
import com.brivadex.fire.feature.stricker.bean.StrickerSpeedWithBB
import com.brivadex.fire.feature.stricker.bean.StrickerTestBean
import com.brivadex.fire.feature.stricker.bean.TmpStrickerItem
import com.brivadex.fire.feature.stricker.bean.WorkMode
import com.brivadex.fire.feature.stricker.bean.totalRainbowColorMap
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.theme.MyColor
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Exactly 23 characters, the tag length limit on older Android versions.
 */
private const val TAG = "StrickerSettingViewMode"

/**
 * ViewModel responsible for managing the data and logic of the StrickerSetting screen.
 */
@HiltViewModel
class StrickerSettingViewModel @Inject constructor(
    private val kestrelRepository: IKestrelRepository,
    internal val bleDataSource: BleDataSource,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * The initial state is ToggleConnectDialog(false), and uiState exposes the same flow as
     * read-only.
     */
    private val _uiState = MutableStateFlow<SearchDeviceUiState>(
        SearchDeviceUiState.ToggleConnectDialog(
            false
        )
    )
    val uiState: StateFlow<SearchDeviceUiState> = _uiState

    /**
     * Shows a dialog indicating a new version is available.
     */
    var showNewVersionDialog by mutableStateOf(false)

    /**
     * Shows a dialog to set the device name.
     */
    var showDeviceNameDialog by mutableStateOf(false)

    /**
     * State holder for the smoke oil information.
     */
    private var smokeOilState = mutableStateOf(StrickerOilBean())

    /**
     * State holder for the signal resource.
     */
    private var signalResState = mutableStateOf(R.drawable.ic_ble_stricker_signal_4)


    /**
     * Flag indicating whether a loading indicator should be shown.
     */
    private var showLoadingState = mutableStateOf(false)

    /**
     * Manages the device name.
     */
    var deviceName = mutableStateOf("")

    /**
     * State holder for the battery level.
     */
    private var batteryState = mutableStateOf(0)

    /**
     * Manages the version of the device.
     */
    private var versionState = mutableStateOf(0)

    /**
     * Manages the server version.
     */
    private var serverVersionState = mutableStateOf(0)

    /**
     * State holder for the BBParam object.
     */
    private var bbParamState = mutableStateOf(BBParam())

    /**
     * State holder for the BbCounter object.
     */
    private var beanBBCounterState = mutableStateOf(BeanBBCounter(0, 0))

    /**
     * State holder for the energy warning threshold.
     */
    private var energyWarningState = mutableStateOf("1.44")

    /**
     * State holder for the temporary energy warning threshold.
     */
    private var energyWarningTmpState = mutableStateOf("1.44")


    /**
     * State holder for the temporary BBParam object.
     */
    private var bbParamTmpState = mutableStateOf(BBParam())

    /**
     * State holder for the data display type.
     */
    private var dataShowTypeState = mutableStateOf(DataShowType.AVG)

    /**
     * State holder for the unit of muzzle velocity.
     */
    private var unitMuzzleVelocityState = mutableStateOf(UnitMuzzleVelocity.M_S)

    /**
     * State holder for the unit of rate of fire.
     */
    private var unitROFState = mutableStateOf(UnitROF.RPS)

    /**
     * State holder for the unit of energy.
     */
    private var unitEnergyState = mutableStateOf(UnitEnergy.Joule)


    /**
     * State holder for the brightness.
     */
    private var brightnessState = mutableStateOf(1.0f)
    var brightness: Float
        get() = brightnessState.value
        set(v) {
            brightnessState.value = v
        }

    /**
     * State holder for the speed mode only switch.
     */
    private var speedModeOnlyState = mutableStateOf(false)
    var speedModeOnly: Boolean
        get() = speedModeOnlyState.value
        set(v) {
            speedModeOnlyState.value = v
        }

    /**
     * State holder for the smoke mode open switch.
     */
    private var smokeModeOpenState = mutableStateOf(true)
    var smokeModeOpen: Boolean
        get() = smokeModeOpenState.value
        set(v) {
            smokeModeOpenState.value = v
        }

    /**
     * State holder for the smoke burn mode open switch.
     */
    private var smokeBurnModeOpenState = mutableStateOf(true)
    var smokeBurnModeOpen: Boolean
        get() = smokeBurnModeOpenState.value
        set(v) {
            smokeBurnModeOpenState.value = v
        }

    /**
     * State holder for the smoke level.
     */
    private var smokeLevelState = mutableStateOf(10)
    var smokeLevel: Int
        get() = smokeLevelState.value
        set(v) {
            smokeLevelState.value = v
        }


    /**
     * State holder for the fan time.
     */
    private var fanTimeState = mutableStateOf(10)
    var fanTime: Int
        get() = fanTimeState.value
        set(v) {
            fanTimeState.value = v
        }


    /**
     * State holder for the heat time.
     */
    private var heatTimeState = mutableStateOf(10)
    var heatTime: Int
        get() = heatTimeState.value
        set(v) {
            heatTimeState.value = v
        }


    /**
     * State holder for the working mode.
     */
    private val workModeLazy = lazy {
        // The flow is created on first access of workMode. Everything reading it shares this
        // single instance.
        MutableStateFlow(WorkMode.TracerWithFlame).also {
            it.value = WorkMode.TracerWithFlame
        }
    }

    /**
     * State holder for the flame mode.
     */
    private val flameModeLazy = lazy {
        MutableStateFlow(FlameMode.SingleColor).also {
            it.value = FlameMode.SingleColor
        }
    }


    /**
     * List of commands to be sent to the device.
     */
    var commandList = ArrayList<ByteArray>()

    /**
     * The last time a command was sent to the device.
     */
    var lastCommandTime: Long = 0L

    /**
     * Delayed send of the newest queued command, if one is scheduled.
     */
    private var pendingCommandJob: Job? = null

    /**
     * The current flame mode collector, if any.
     */
    private var flameModeJob: Job? = null

    /**
     * Lazy initializer for the singleColorParam property.
     */
    private val singleColorParamLazy = lazy {
        MutableStateFlow(SingleColorParam()).also {
            it.value = SingleColorParam()
        }
    }

    /**
     * State holder for the dragLight count.
     */
    private val dragLightCountLazy = lazy {
        MutableStateFlow(3).also {
            it.value = 3
        }
    }

    /**
     * State holder for the test mode.
     */
    private val isInTestModeLazy = lazy {
        MutableStateFlow(false).also {
            it.value = false
        }
    }


    /**
     * State holder for the static rainbow color map.
     */
    val staticRainbowColorMap = mutableStateMapOf(
        0 to totalRainbowColorMap[1]!!,
        1 to totalRainbowColorMap[2]!!,
        2 to totalRainbowColorMap[3]!!,
        3 to totalRainbowColorMap[4]!!,
        4 to totalRainbowColorMap[5]!!,
        5 to totalRainbowColorMap[6]!!,
        6 to totalRainbowColorMap[7]!!
    )


    /**
     * State holder for the dynamic rainbow color map.
     */
    val dynamicRainbowColorMap = mutableStateMapOf(
        0 to totalRainbowColorMap[1]!!,
        1 to totalRainbowColorMap[2]!!,
        2 to totalRainbowColorMap[3]!!,
        3 to totalRainbowColorMap[4]!!,
        4 to totalRainbowColorMap[5]!!,
        5 to totalRainbowColorMap[6]!!,
        6 to totalRainbowColorMap[7]!!,
        7 to totalRainbowColorMap[8]!!
    )

    /**
     * State holder for the dynamic rainbow color map recompose.
     */
    private var dynamicRainbowColorMapRecomposeState = mutableStateOf(false)
    var dynamicRainbowColorMapRecompose: Boolean
        get() = dynamicRainbowColorMapRecomposeState.value
        set(v) {
            dynamicRainbowColorMapRecomposeState.value = v
        }

    /**
     * State holder for the rainbow dialog colors.
     */
    private val rainbowDialogColorsLazy = lazy { MutableStateFlow(listOf(0, 1, 2, 3, 4, 5, 6)) }

    /**
     * State holder for the dynamic rainbow dialog colors.
     */
    private val dynamicRainbowDialogColorsLazy =
        lazy { MutableStateFlow(listOf(0, 1, 2, 3, 4, 5, 6, 7)) }


    /**
     * Visibility of the dynamic rainbow color view.
     */
    private var dynamicRainbowColorViewVisibleState = mutableStateOf(false)
    var dynamicRainbowColorViewVisible: Boolean
        get() = dynamicRainbowColorViewVisibleState.value
        set(v) {
            dynamicRainbowColorViewVisibleState.value = v
        }


    /**
     * State holder for the rainbow color time.
     */
    private var rainbowColorTimeState = mutableStateOf(-1)
    var rainbowColorTime: Int
        get() = rainbowColorTimeState.value
        set(v) {
            rainbowColorTimeState.value = v
        }

    /**
     * State holder for the dynamic rainbow color time.
     */
    private var dynamicRainbowColorTimeState = mutableStateOf(2)
    var dynamicRainbowColorTime: Int
        get() = dynamicRainbowColorTimeState.value
        set(v) {
            dynamicRainbowColorTimeState.value = v
        }


    private var lowBatteryOpenState = mutableStateOf(true)
    var lowBatteryOpen: Boolean
        get() = lowBatteryOpenState.value
        set(v) {
            lowBatteryOpenState.value = v
        }

    private var testDataState = mutableStateOf(StrickerTestBean(0, 0))
    var testData: StrickerTestBean
        get() = testDataState.value
        set(v) {
            testDataState.value = v
        }

    /**
     * Checks if a new version is available.
     */
    fun checkDeviceVersionForShowUpdate() {
        viewModelScope.launch {
            // The callback runs only when the repository decides an update should be shown. It
            // compares against the current version, so version must be set from the device before
            // this is called.
            kestrelRepository.checkIfShowUpdateDialog(version) { newVersion, _ ->
                serverVersion = newVersion
                showNewVersionDialog = true
            }
        }
    }

    private fun getBleVersionIgnoreBeanList(): List<BleVersionIgnoreBean> {
        val json = AppConfig.bleOtaIgnoreData
        // A missing or empty preference yields an empty list, so callers can append without a null
        // check.
        val list: MutableList<BleVersionIgnoreBean> = if (json.isNullOrEmpty()) {
            ArrayList<BleVersionIgnoreBean>()
        } else {
            GSON.fromJson(json, object : TypeToken<List<BleVersionIgnoreBean>>() {}.type)
        }
        return list
    }


    /**
     * Dismisses the new version dialog.
     *
     * @param ignoreThisVersion Whether to ignore this version in the future.
     */
    fun dismissUpdateDialog(
        ignoreThisVersion: Boolean,
    ) {
        viewModelScope.launch {
            showNewVersionDialog = false
            if (ignoreThisVersion) {
                // The entry is appended without checking for an existing one, so dismissing
                // repeatedly with ignore set can store duplicates for the same address and
                // version.
                val ignoreList = getBleVersionIgnoreBeanList().toMutableList()
                bleDataSource.getDeviceAddress()?.let { ignoreList.add(BleVersionIgnoreBean(it, serverVersion)) }
                AppConfig.bleOtaIgnoreData = GSON.toJson(ignoreList)
            }
        }
    }


    /**
     * Sets the device name.
     *
     * @param name The new device name.
     */
    fun setDeviceName(name: String) {
        // Without a connected address nothing is persisted and deviceName keeps its previous
        // value.
        val address = bleDataSource.getDeviceAddress()
        if (address != null) {
            val bleNameList = getNameList()
            val newBleNameBean = BleNameBean(address, name)
            // Matching relies on BleNameBean equality. When an equal entry exists, its name is
            // overwritten in place rather than a second entry being added. In both branches the
            // whole list is written back to AppConfig.
            if (bleNameList.contains(newBleNameBean)) {
                val index = bleNameList.indexOf(newBleNameBean)
                bleNameList[index].name = name
            } else {
                bleNameList.add(newBleNameBean)
            }
            val nameJson = GSON.toJson(bleNameList)
            AppConfig.bleNameData = nameJson
            deviceName.value = name
        }
    }

    /**
     * Gets the device name.
     *
     * @return The device name.
     */
    fun getDeviceName_2(): String {
        val address = bleDataSource.getDeviceAddress()
        // "FLARE BT" is returned when there is no address or the device reports no name. A stored
        // name replaces the reported one only when the device reports a name. If several stored
        // entries share the MAC, the last one wins.
        var result = "FLARE BT"
        if (address != null) {
            var name = bleDataSource.getDeviceName()
            if (name != null) {
                val bleNameList = getNameList()
                for (i in bleNameList) {
                    if (i.mac == address) {
                        name = i.name
                    }
                }
                result = name ?: result
            }
        }
        deviceName.value = result
        return deviceName.value
    }

    /**
     * Gets the list of device names from the app settings.
     *
     * @return The list of device names.
     */
    private fun getNameList(): MutableList<BleNameBean> {
        val deviceNameListJson = AppConfig.bleNameData
        return if (deviceNameListJson.isNullOrEmpty()) {
            ArrayList()
        } else {
            GSON.fromJson(deviceNameListJson, object : TypeToken<MutableList<BleNameBean>>() {}.type)
        }
    }

    var signalRes: Int
        get() = signalResState.value
        set(v) {
            signalResState.value = v
        }

    var smokeOil: StrickerOilBean
        get() = smokeOilState.value
        set(v) {
            smokeOilState.value = v
        }

    var showLoading: Boolean
        get() = showLoadingState.value
        set(v) {
            showLoadingState.value = v
        }

    var battery: Int
        get() = batteryState.value
        set(v) {
            batteryState.value = v
        }


    var version: Int
        get() = versionState.value
        set(v) {
            versionState.value = v
        }

    var serverVersion: Int
        get() = serverVersionState.value
        set(v) {
            serverVersionState.value = v
        }

    var bbParam: BBParam
        get() = bbParamState.value
        set(v) {
            bbParamState.value = v
        }

    var beanBBCounter: BeanBBCounter
        get() = beanBBCounterState.value
        set(v) {
            beanBBCounterState.value = v
        }

    private var energyWarning: String
        get() = energyWarningState.value
        set(v) {
            energyWarningState.value = v
        }

    var energyWarningTmp: String
        get() = energyWarningTmpState.value
        set(v) {
            energyWarningTmpState.value = v
        }

    fun saveEnergyWarningString(energyWarningString: String) {
        energyWarning = energyWarningString
        // The string is stored as given. No numeric parsing or range check happens here.
        AppConfig.strickerEnergyWarning = energyWarning
    }

    fun getEnergyWarningString(): String {
        // "1.44" is used when nothing is stored, matching the initial value of both energy warning
        // states.
        energyWarning = AppConfig.strickerEnergyWarning ?: "1.44"
        return energyWarning
    }

    var bbParamTmp: BBParam
        get() = bbParamTmpState.value
        set(v) {
            bbParamTmpState.value = v
        }

    var dataShowType: DataShowType
        get() = dataShowTypeState.value
        set(v) {
            dataShowTypeState.value = v
        }

    private var unitMuzzleVelocity: UnitMuzzleVelocity
        get() = unitMuzzleVelocityState.value
        set(v) {
            unitMuzzleVelocityState.value = v
        }

    fun fetchUnitMuzzleVelocity(): UnitMuzzleVelocity {
        // Only a stored 0 maps to m/s, and any other stored value is read as ft/s.
        // updateUnitMuzzleVelocity writes 0 or 1 to match this mapping.
        unitMuzzleVelocity = when (AppConfig.unitMuzzleVelocity) {
            0 -> UnitMuzzleVelocity.M_S
            else -> UnitMuzzleVelocity.FT_S
        }
        return unitMuzzleVelocity
    }

    fun updateUnitMuzzleVelocity(defaultUnit: Boolean) {
        if (defaultUnit) {
            unitMuzzleVelocity = UnitMuzzleVelocity.M_S
            AppConfig.unitMuzzleVelocity = 0
        } else {
            unitMuzzleVelocity = UnitMuzzleVelocity.FT_S
            AppConfig.unitMuzzleVelocity = 1
        }
    }

    private var unitROF: UnitROF
        get() = unitROFState.value
        set(v) {
            unitROFState.value = v
        }

    fun fetchUnitROF(): UnitROF {
        // Only a stored 0 maps to RPS, and every other value is read as RPM.
        unitROF = when (AppConfig.unitROF) {
            0 -> UnitROF.RPS
            else -> UnitROF.RPM
        }
        return unitROF
    }

    fun updateUnitROF(defaultUnit: Boolean) {
        if (defaultUnit) {
            unitROF = UnitROF.RPS
            AppConfig.unitROF = 0
        } else {
            unitROF = UnitROF.RPM
            AppConfig.unitROF = 1
        }
    }

    private var unitEnergy: UnitEnergy
        get() = unitEnergyState.value
        set(v) {
            unitEnergyState.value = v
        }

    fun fetchUnitEnergy(): UnitEnergy {
        // Only a stored 0 maps to Joule, and every other value is read as J_CM.
        unitEnergy = when (AppConfig.unitEnergy) {
            0 -> UnitEnergy.Joule
            else -> UnitEnergy.J_CM
        }
        return unitEnergy
    }

    fun updateUnitEnergy(defaultUnit: Boolean) {
        if (defaultUnit) {
            unitEnergy = UnitEnergy.Joule
            AppConfig.unitEnergy = 0
        } else {
            unitEnergy = UnitEnergy.J_CM
            AppConfig.unitEnergy = 1
        }
    }

    fun updateBBParam(bbParam: BBParam) {
        // This updates memory only. saveBBParam must be called to persist the change.
        this.bbParam = bbParam
    }

    fun saveBBParam() {
        val json = GSON.toJson(bbParam)
        AppConfig.strickerBBParam = json
    }

    fun getBBParam(): BBParam {
        val json = AppConfig.strickerBBParam
        // With no stored JSON the default BBParam is used, and it also replaces the current
        // in-memory value.
        bbParam = if (json.isNullOrEmpty()) {
            BBParam()
        } else {
            GSON.fromJson(json, object : TypeToken<BBParam>() {}.type)
        }
        return bbParam
    }

    /**
     * Brightness is reset to 0.0f, while the field starts at 1.0f. Smoke, fan, heat, low-battery
     * and unit settings are not touched here. Reading workMode, flameMode and the other lazy flows
     * forces their creation.
     */
    fun resetParam() {
        brightness = 0.0f
        speedModeOnly = false
        workMode.value = WorkMode.TracerWithFlame
        //resetting flame mode Value
        flameMode.value = FlameMode.SingleColor
        //resetting single color params
        singleColorParam.value = SingleColorParam()
        //resetting drag light count
        dragLightCount.value = 3

        //resetting test mode
        isInTestMode.value = false
        // putAll overwrites keys 0..6 with their defaults. This restores the initial colours
        // because the map holds only those keys. Slot i takes entry i+1 of totalRainbowColorMap,
        // and the !! throws if that entry is absent.
        staticRainbowColorMap.putAll(
            mutableStateMapOf(
                0 to totalRainbowColorMap[1]!!,
                1 to totalRainbowColorMap[2]!!,
                2 to totalRainbowColorMap[3]!!,
                3 to totalRainbowColorMap[4]!!,
                4 to totalRainbowColorMap[5]!!,
                5 to totalRainbowColorMap[6]!!,
                6 to totalRainbowColorMap[7]!!
            )
        )
        // The same reset for the eight dynamic slots, keys 0..7, which take entries 1..8 of
        // totalRainbowColorMap.
        dynamicRainbowColorMap.putAll(
            mutableStateMapOf(
                0 to totalRainbowColorMap[1]!!,
                1 to totalRainbowColorMap[2]!!,
                2 to totalRainbowColorMap[3]!!,
                3 to totalRainbowColorMap[4]!!,
                4 to totalRainbowColorMap[5]!!,
                5 to totalRainbowColorMap[6]!!,
                6 to totalRainbowColorMap[7]!!,
                7 to totalRainbowColorMap[8]!!
            )
        )
        // -1 and 2 are the same values the two time states start with.
        rainbowColorTime = -1
        dynamicRainbowColorTime = 2
    }

    val workMode by workModeLazy

    val flameMode by flameModeLazy

    /**
     * Collects the flow of flame modes on the main dispatcher and passes each
     * emitted flame mode to [callback].
     *
     * @param callback Invoked with every flame mode value emitted by the flow.
     */
    fun subscribeToFlameModeChanges(callback: (FlameMode) -> Unit) {
        // This collector runs in viewModelScope, so clearing the ViewModel cancels it. Each call
        // replaces the previous collector. The callback receives the current mode at once, then
        // every later change.
        flameModeJob?.cancel()
        flameModeJob = viewModelScope.launch {
            flameMode.collect { mode ->
                callback(mode)
            }
        }
    }


    /**
     * Requests the device battery level.
     */
    fun requestDeviceBattery() {
        viewModelScope.launch {
            // BLE calls are moved onto defaultDispatcher so the caller's main thread is not
            // blocked.
            withContext(defaultDispatcher) {
                bleDataSource.requestBattery()
            }
        }
    }

    /**
     * Reads the RSSI value.
     */
    fun readRssi() {
        viewModelScope.launch {
            withContext(defaultDispatcher) {
                bleDataSource.readRssi()
            }
        }
    }

    fun release() {
        // This disconnects the device through bleDataSource and does not cancel the flameMode
        // collectors.
        bleDataSource.disConnectDevice()
    }


    /**
     * Sets up a listener to receive data from the connected device.
     *
     * @param onSpeedWithReceive Callback for speed data with BB count.
     * @param onSpeedReceive Callback for speed data.
     * @param onBBCounterReceive Callback for BB counter data.
     * @param onSettingReceive Callback for setting data, with its type and value.
     */
    fun listenDeviceData(
        onSpeedWithReceive: (StrickerSpeedWithBB) -> Unit,
        onSpeedReceive: (StrickerSpeed) -> Unit,
        onBBCounterReceive: (StrickerBBCounter) -> Unit,
        onSettingReceive: (Int, Any) -> Unit
    ) {
        viewModelScope.launch {
            bleDataSource.updateOnCharacteristicChanged { received ->
                // Decode the received frame and dispatch it to the matching callback
                val value: Any? = decodeStrickerFrame(received)
                // Only the three bean types and a Pair are handled, and any other payload is
                // ignored. A Pair is forwarded only when its first element is an Int and its
                // second is non-null. Otherwise it is dropped silently.
                when (value) {
                    is StrickerSpeedWithBB -> onSpeedWithReceive(value)
                    is StrickerSpeed -> onSpeedReceive(value)
                    is StrickerBBCounter -> onBBCounterReceive(value)
                    is Pair<*, *> -> {
                        val type = value.first
                        val setting = value.second
                        if (type is Int && setting != null) {
                            onSettingReceive(type, setting)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a command to the device.
     * @param data The command data to send.
     */
    fun sendCommand(data: ByteArray) {
        viewModelScope.launch {
            withContext(defaultDispatcher) {
                bleDataSource.writeData(data)
            }
        }
    }

    /**
     * Sends a command to the device, optionally clearing the pending task queue first.
     * @param data The command data to send.
     * @param clearBefore Whether to clear the BLE task queue before sending.
     */
    fun sendCommand(data: ByteArray, clearBefore: Boolean) {
        if (clearBefore) {
            // The queue is cleared synchronously, before the write is launched. Work queued
            // earlier is dropped, but this command is still enqueued afterwards.
            bleDataSource.clearTaskQueue()
        }
        sendCommand(data)
    }

    /**
     * Accumulates commands before sending.
     * Adds the command to the front of the list and sends the newest one if the time since
     * the last sent command is greater than 50ms.
     *
     * @param data The command data.
     * @param clearBefore Whether to clear the BLE task queue before sending.
     */
    fun addCommand(data: ByteArray, clearBefore: Boolean) {
        // Commands are throttled to at most one write per 50 ms, and only the newest one is sent.
        // Each call puts its command at index 0, so first() is always the latest. A command added
        // inside the window stays in commandList and is sent once the window ends, unless a later
        // call lands outside it first. Queued older commands are dropped by clear().
        commandList.add(0, data)
        val now = System.currentTimeMillis()
        // lastCommandTime starts at 0, so the first call always sends. The timestamp is only
        // refreshed when a command actually goes out, so a burst of calls within 50 ms is measured
        // from the last real send, not the last call.
        if (now - lastCommandTime > 50) {
            pendingCommandJob?.cancel()
            pendingCommandJob = null
            sendCommand(commandList.first(), clearBefore)
            commandList.clear()
            lastCommandTime = System.currentTimeMillis()
        } else {
            pendingCommandJob?.cancel()
            pendingCommandJob = viewModelScope.launch {
                delay(51 - (now - lastCommandTime))
                pendingCommandJob = null
                if (commandList.isNotEmpty()) {
                    sendCommand(commandList.first(), clearBefore)
                    commandList.clear()
                    lastCommandTime = System.currentTimeMillis()
                }
            }
        }
    }

    val singleColorParam by singleColorParamLazy

    val dragLightCount by dragLightCountLazy

    val isInTestMode by isInTestModeLazy

    /**
     * The default palette of seven indices, 0..6, matches the keys of staticRainbowColorMap.
     */
    val rainbowDialogColors by rainbowDialogColorsLazy


    /**
     * The eight indices, 0..7, match the keys of dynamicRainbowColorMap.
     */
    val dynamicRainbowDialogColors by dynamicRainbowDialogColorsLazy

    /**
     * Map of speed types to their image resource IDs.
     */
    val imgResMap = mapOf(
        1 to R.drawable.stricker_speed_first,
        2 to R.drawable.stricker_speed_fire,
        3 to R.drawable.stricker_energy
    )


    /**
     * Map of speed types to their text colors.
     */
    val txtColorMap = mapOf(
        0 to Color.White,
        1 to MyColor.ColorFF9F0A,
        2 to MyColor.ColorA547FF,
        3 to MyColor.ColorFFD60A
    )

    val tmpStrickerItems = mutableStateListOf<TmpStrickerItem>()



    /**
     * A 3 × 2 × 3 grid of display strings, each starting as "0.00". Every level is a
     * snapshot-state list, so replacing a single cell triggers recomposition.
     */
    var totalData = mutableStateListOf(
        mutableStateListOf(
            mutableStateListOf("0.00", "0.00", "0.00"),
            mutableStateListOf("0.00", "0.00", "0.00"),
        ),
        mutableStateListOf(
            mutableStateListOf("0.00", "0.00", "0.00"),
            mutableStateListOf("0.00", "0.00", "0.00"),
        ),
        mutableStateListOf(
            mutableStateListOf("0.00", "0.00", "0.00"),
            mutableStateListOf("0.00", "0.00", "0.00"),
        )
    )


}
