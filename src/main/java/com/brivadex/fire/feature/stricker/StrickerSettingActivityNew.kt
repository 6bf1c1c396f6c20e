/*
 * Runs a Compose settings screen for a Bluetooth device and keeps it in step with the device's
 * replies. Queries go out through sendBleCommand, which always turns on a spinner with a 3-second
 * timeout. Replies come back through the integer-coded callback set up in initFunction: each reply
 * clears the spinner, then either writes view-model state or sends a follow-up query. updateConfig
 * turns a StrickerDataBean into work mode, flame mode, color, drag light count and brightness. A
 * color bubble overlay is driven by three remembered states that the list content writes and this
 * screen reads. Any "disconnect" event closes the activity.
 */
package com.brivadex.fire.feature.stricker

import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brivadex.fire.R
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.feature.base.utils.StatusBarUtils
import com.brivadex.fire.feature.stricker.bean.FlameMode
import com.brivadex.fire.feature.stricker.bean.SingleColorParam
import com.brivadex.fire.feature.stricker.bean.StrickerDataBean
import com.brivadex.fire.feature.stricker.bean.StrickerOilBean
import com.brivadex.fire.feature.stricker.bean.StrickerRainbowBean
import com.brivadex.fire.feature.stricker.bean.StrickerSmokeBean
import com.brivadex.fire.feature.stricker.bean.StrickerTestBean
import com.brivadex.fire.feature.stricker.bean.WorkMode
import com.brivadex.fire.feature.stricker.bean.ValueFlameModeMap
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColorsFromDevice
import com.brivadex.fire.feature.stricker.model.StrickerSettingViewModel
import com.brivadex.fire.feature.stricker.view.ColorChooseDialog
import com.brivadex.fire.feature.stricker.view.StrickerCommonToolBar
import com.brivadex.fire.shared.util.Logger
import com.brivadex.fire.shared.view.DpToPx
import com.brivadex.fire.shared.view.PxToDp
import com.brivadex.fire.shared.view.ScreenHeight
import com.brivadex.fire.shared.view.clickableNoIndication
import com.brivadex.fire.shared.view.RenameDeviceDialog
import com.brivadex.fire.shared.widget.finishWithAnim
import com.brivadex.fire.shared.widget.loading.InstaSpinner
import com.brivadex.fire.theme.MyColor
import androidx.activity.ComponentActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt injects through the generated Hilt_StrickerSettingActivityNew base class; the annotation
 * argument names the class that base extends.
 */
@AndroidEntryPoint(ComponentActivity::class)
class StrickerSettingActivityNew : Hilt_StrickerSettingActivityNew() {

    companion object {
        private const val TAG = "StrickerSettingActivity"
    }

    /**
     * The viewModels delegate scopes one view model instance to this activity, so the list
     * content, the overlays and the device callback all read and write the same state.
     */
    internal val viewModel by viewModels<StrickerSettingViewModel>()

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.transparentStatusBar(this, false)

        // The observer is bound to this activity's lifecycle, so it is only active while the
        // screen is started and is removed on destroy.
        LiveEventBus.get("disconnect", String::class.java).observe(this, Observer<String> {
            // 断开连接
            finish()
        })

        // The callback given here only switches the spinner on and restarts its timeout; the view
        // model decides when to call it.
        viewModel.subscribeToFlameModeChanges { showLoading() }

        setContent {
            val coroutineScope = rememberCoroutineScope()
            var refreshing by remember { mutableStateOf(false) }

            // sendBleCommand does not suspend, so refreshing goes true and back to false in one
            // step without waiting for the reply; the spinner covers the wait for the device
            // instead.
            fun refresh() = coroutineScope.launch {
                refreshing = true
                sendBleCommand(CodeHelper.get().getStrickerData())
                refreshing = false
            }

            val state = rememberPullRefreshState(
                refreshing = refreshing,
                onRefresh = { refresh() },
            )

            Box(modifier = Modifier
                .fillMaxSize()
                .pullRefresh(state)) {
                // These three MutableState objects are handed by reference to the list content and
                // also read here through delegates, so a write in the list, such as opening the
                // bubble at a tapped position, recomposes this Box; -1 means no bubble is open.
                val dialogClickIndex = remember {
                    mutableStateOf(-1)
                }
                var choseColorIndex by dialogClickIndex
                val isDynamicDialog = remember {
                    mutableStateOf(false)
                }
                var isColorAnimationOrProbing by isDynamicDialog
                val dialogOffset = remember {
                    mutableStateOf(Offset.Zero)
                }
                var chooseColorOffset: Offset by dialogOffset

                Column(modifier = Modifier
                    .fillMaxSize()
                    .background(MyColor.color26)) {
                    StrickerCommonToolBar(
                        modifier = Modifier
                            .statusBarsPadding()
                            .navigationBarsPadding(),
                        title = stringResource(R.string.setting),
                        onBackClick = { finishWithAnim() },
                    )

                    // The list builder receives this activity, this Column scope and the shared
                    // dialog states, so rows can open the color bubble and trigger commands.
                    LazyColumn(modifier = Modifier
                        .background(MyColor.black19)
                        .fillMaxSize(),
                        content = StrickerSettingLazyListContent(
                            this@StrickerSettingActivityNew, this, 0,
                            isDynamicDialog, dialogClickIndex, dialogOffset
                        )
                    )
                }

                // 弹出的气泡
                if (choseColorIndex > -1) {
                    // A full-screen layer over the settings list; a tap anywhere outside the
                    // dialog resets the index to -1, which removes the whole layer.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickableNoIndication { choseColorIndex = -1 }
                    ) {
                        // Placement depends on which half of the screen was tapped; with a
                        // marginTop of 144 and a height of 2000, a tap at y 400 keeps realOffset.y
                        // at 400 with spaceOffset.y 144, while a tap at y 1500 gives realOffset.y
                        // 1356 with spaceOffset.y 0.
                        val marginTop = DpToPx(48.dp)
                        val height = ScreenHeight()
                        // Both offsets are recomputed from chooseColorOffset on every composition,
                        // so their remembered values never carry over from a previous tap.
                        var realOffset by remember {
                            mutableStateOf(Offset.Zero)
                        }
                        var spaceOffset by remember {
                            mutableStateOf(Offset.Zero)
                        }
                        if (chooseColorOffset.y < height / 2) {
                            // 上半部
                            realOffset = chooseColorOffset
                            spaceOffset = Offset(x = chooseColorOffset.x, y = marginTop)
                        } else {
                            realOffset =
                                Offset(x = chooseColorOffset.x, y = chooseColorOffset.y - marginTop)
                            spaceOffset = Offset(x = chooseColorOffset.x, y = 0f)
                        }
                        // The Spacer's top padding, converted back from pixels, pushes the dialog
                        // below it down to realOffset.y inside this Column.
                        Spacer(
                            modifier = Modifier
                                .background(Color.White)
                                .padding(top = PxToDp(realOffset.y))
                        )
                        // The animation/probing flag picks between the dynamic and the static
                        // rainbow palettes held by the view model.
                        val colors = if (isColorAnimationOrProbing) {
                            viewModel.dynamicRainbowDialogColors
                        } else {
                            viewModel.rainbowDialogColors
                        }
                        // Choosing a color sends it to the device, closes the bubble and clears the
                        // animation flag, so the next opening starts with static colors.
                        ColorChooseDialog(
                            dialogOffset = chooseColorOffset,
                            dialogTmp = spaceOffset,
                            rainbowColors = colors,
                            dialogClickIndex = choseColorIndex,
                            onClickChange = { layer, index ->
                                RainbowColorSelectListener(this@StrickerSettingActivityNew, dialogClickIndex, isDynamicDialog)(layer, index)
                                choseColorIndex = -1
                                isColorAnimationOrProbing = false
                            },
                        )
                    }
                }

                // Loading
                if (viewModel.showLoading) {
                    // Drawn last in the Box, so the spinner sits centered above the list and any
                    // open bubble.
                    InstaSpinner(modifier = Modifier.align(Alignment.Center), color = Color.White)
                }

                if (viewModel.showDeviceNameDialog) {
                    // The first lambda only hides the dialog; the second passes the entered name
                    // to the view model and then hides it.
                    RenameDeviceDialog(
                        viewModel.deviceName.value,
                        {
                            viewModel.showDeviceNameDialog = false
                        },
                        { name ->
                            viewModel.setDeviceName(name)
                            viewModel.showDeviceNameDialog = false
                        }
                    )
                }

                // The indicator is composed only while refreshing is true, which the refresh
                // function keeps for a single step.
                if (refreshing) {
                    PullRefreshIndicator(
                        refreshing,
                        state,
                        modifier = Modifier.align(Alignment.TopCenter)
                    )
                }
            }
        }

        // The listener is registered in onCreate, so it is in place before onResume sends its
        // first queries.
        initFunction()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finishWithAnim()
    }

    /**
     * Every return to the screen re-queries the device, so settings changed elsewhere show up;
     * each send restarts the spinner timeout.
     */
    override fun onResume() {
        super.onResume()
        // 获取版本信息
        sendBleCommand(CodeHelper.get().getStrickerVersion())
        sendBleCommand(CodeHelper.get().getStrickerLightStatus())
        // 获取最新设置--工作模式/灯光模式
        sendBleCommand(CodeHelper.get().getStrickerData())
        // 获取烟雾发生器状态
        sendBleCommand(CodeHelper.get().getStrickerSmokeStatus())
    }

    /**
     * strickerType 1 to 4 selects a work mode and any other value falls back to Flame. For
     * example, type 4 with lightMode 8 and brightness 80 gives DragLight, Rainbow with a follow-up
     * rainbow query, dragLightCount set from bbSpacer, and brightness 0.8f.
     */
    private fun updateConfig(strickerDataBean: StrickerDataBean) {
        // 模式
        when (strickerDataBean.strickerType) {
            1 -> {
                viewModel.workMode.value = WorkMode.Flame
            }
            2 -> {
                viewModel.workMode.value = WorkMode.Tracer
            }
            3 -> {
                viewModel.workMode.value = WorkMode.TracerWithFlame
            }
            4 -> {
                viewModel.workMode.value = WorkMode.DragLight
            }
            else -> {
                viewModel.workMode.value = WorkMode.Flame
            }
        }
        when (strickerDataBean.lightMode) {
            // Preset modes take their color from the device's fixed palette, not from the
            // colorR/G/B bytes. ValueFlameModeMap must contain every key from 0 to 7, or the !!
            // throws.
            0, 1, 2, 3, 4, 5, 6, 7 -> {
                viewModel.flameMode.value = ValueFlameModeMap[strickerDataBean.lightMode]!!
                val color = StrickerBasicColorsFromDevice[strickerDataBean.lightMode]
                viewModel.singleColorParam.value = SingleColorParam(colorMode = viewModel.flameMode.value, color = color, false)
            }
            8 -> {
                // 彩虹 单独请求
                Log.d(TAG, "===write=== 获取详细设置：彩虹，请求彩虹详细设置")
                // The palette itself is not in this bean; it is stored later, when a
                // StrickerRainbowBean arrives under code 11.
                sendBleCommand(CodeHelper.get().getRainbowColor())
                viewModel.flameMode.value = FlameMode.Rainbow
                val color = Color(strickerDataBean.colorR, strickerDataBean.colorG, strickerDataBean.colorB)
                viewModel.singleColorParam.value = SingleColorParam(colorMode = viewModel.flameMode.value, color = color, false)
            }
            9 -> {
                // 动态彩虹
                Log.d(TAG, "===write=== 获取详细设置：动态彩虹，请求动态彩虹详细设置")
                // The dynamic palette is likewise stored only when a StrickerRainbowBean arrives
                // under code 13.
                sendBleCommand(CodeHelper.get().dynamicRainbowColor)
                viewModel.flameMode.value = FlameMode.DynamicRainbow
                val color = Color(strickerDataBean.colorR, strickerDataBean.colorG, strickerDataBean.colorB)
                viewModel.singleColorParam.value = SingleColorParam(colorMode = viewModel.flameMode.value, color = color, false)
            }
            10 -> {
                // Mode 10 also relies on ValueFlameModeMap having this key, but it uses the RGB
                // sent by the device.
                viewModel.flameMode.value = ValueFlameModeMap[strickerDataBean.lightMode]!!
                val color = Color(strickerDataBean.colorR, strickerDataBean.colorG, strickerDataBean.colorB)
                viewModel.singleColorParam.value = SingleColorParam(colorMode = viewModel.flameMode.value, color = color, false)
            }
            else -> {
                // Values outside 0 to 10 only switch the mode to SingleColor and leave
                // singleColorParam holding its previous color.
                viewModel.flameMode.value = FlameMode.SingleColor
            }
        }

        // 如果是拖光模式，设置拖光数量
        if (strickerDataBean.strickerType == 4) {
            // bbSpacer is read as the drag light count only for type 4; for other types
            // dragLightCount keeps whatever value it had.
            Log.d(TAG, "===write=== 获取详细设置：曳光，${strickerDataBean.bbSpacer}")
            viewModel.dragLightCount.value = strickerDataBean.bbSpacer
        }

        // The device value is divided by 100 as a float, so 80 becomes 0.8f and 100 becomes 1.0f.
        viewModel.brightness = strickerDataBean.brightness / 100.0f
    }

    // 监听蓝牙数据
    private fun initFunction() {

        // Only the last callback is used. It receives a reply code and its payload, and it clears
        // the spinner before dispatching, so the spinner lasts until the device answers or 3
        // seconds pass. Many codes acknowledge a write, where data 1 means success, and then
        // re-read the settings so the screen matches the device.
        viewModel.listenDeviceData({}, {}, {}) { what, data ->
            viewModel.showLoading = false
            when (what) {
                // A mode write is acknowledged here, and the settings query it triggers comes back
                // as code 6, which ends in updateConfig.
                3 -> {
                    Logger.d("readData: 模式设置：" + if (data == 1) "成功" else "失败")
                    sendBleCommand(CodeHelper.get().getStrickerData())
                }

                4 -> {
                    // 获取最新数据
                    when (viewModel.flameMode.value!!) {
                        FlameMode.SingleColor -> Logger.d("readData: 自定义单色模式 设置：" + if (data == 1) "成功" else "失败")
                        FlameMode.Rainbow -> {
                            // 获取彩虹设置
                            Log.d(TAG, "===write=== 获取彩虹设置")
                            sendBleCommand(CodeHelper.get().getRainbowColor())
                        }
                        FlameMode.DynamicRainbow -> {
                            // 获取动态彩设置
                            Log.d(TAG, "===write=== 获取动态彩设置")
                            sendBleCommand(CodeHelper.get().dynamicRainbowColor)
                        }
                        else -> {
                            Logger.d("readData: 手动单色模式 设置：" + if (data == 1) "成功" else "失败")
                            sendBleCommand(CodeHelper.get().getStrickerData())
                        }
                    }
                }

                5 -> {
                    Logger.d("readData: 亮度设置：" + if (data == 1) "成功" else "失败")
                    sendBleCommand(CodeHelper.get().getStrickerData())
                }

                6 -> {
                    // The payload is type-checked and dropped silently if it is not a
                    // StrickerDataBean. runOnUiThread runs updateConfig at once on the main
                    // thread, or posts it there from any other thread.
                    if (data is StrickerDataBean) {
                        Log.d(TAG, "readData: ${data.showData()}")
                        // 回调-数据
                        runOnUiThread {
                            updateConfig(data)
                        }
                    }
                }

                8 -> {
                    Logger.d("readData: 曳光设置：$data")
                    sendBleCommand(CodeHelper.get().getStrickerData())
                }

                7 -> {
                    if (data is StrickerTestBean) {
                        viewModel.testData = data
                    }
                }

                9 -> {
                    // 获取彩虹色
                    sendBleCommand(CodeHelper.get().getRainbowColor())
                }

                10 -> {
                    // The cast throws if the payload is not an Int. A value of 1 flips
                    // speedModeOnly, so the current value is taken to be the one before the
                    // request; any other value leaves it unchanged.
                    if (data as Int == 1) {
                        viewModel.speedModeOnly = !viewModel.speedModeOnly
                    }
                    Logger.d("STRICKER_SETTING_SPEED_ONLY：" + viewModel.speedModeOnly)
                }

                11 -> {
                    // 接收彩虹色
                    if (data is StrickerRainbowBean) {
                        // putAll merges rather than replaces: colors in the reply overwrite
                        // matching keys, and keys the reply lacks keep their old colors.
                        viewModel.staticRainbowColorMap.putAll(data.staticColorMap)
                        // 保存时间
                        viewModel.rainbowColorTime = data.time

                        Log.d(TAG, "rainbowColor Time: ${viewModel.rainbowColorTime},color: ${viewModel.staticRainbowColorMap.values.toList()}")
                    }
                }

                12 -> {
                    // 获取动态彩虹设置
                    Log.d(TAG, "===write=== 获取动态彩虹设置")
                    sendBleCommand(CodeHelper.get().dynamicRainbowColor)
                }

                13 -> {
                    // 接收动态彩虹
                    if (data is StrickerRainbowBean) {
                        viewModel.dynamicRainbowColorTime = data.time
                        viewModel.dynamicRainbowColorMap.putAll(data.dynamicColorMap)
                        // Flipping this flag gives its readers a new value on every reception,
                        // even when the merged map ends up equal to before.
                        viewModel.dynamicRainbowColorMapRecompose = !viewModel.dynamicRainbowColorMapRecompose
                        Log.d(TAG, "动态彩虹，接收：${data.dynamicColorMap}")
                    }
                }

                16 -> {
                    // Unlike code 10, this sets the flag outright: a payload of 0 means speed-only
                    // is on, and any other Int means off.
                    viewModel.speedModeOnly = data as Int == 0
                    Logger.d("STRICKER_GET_SPEED_ONLY：" + viewModel.speedModeOnly)
                }

                17 -> {
                    Log.d(TAG, "===write=== 重置 发送获取设置信息")
                    // resetParam runs only when the device reports success, but the settings are
                    // re-read either way.
                    if (data == 1) {
                        viewModel.resetParam()
                    }
                    // 获取最新设置--工作模式/灯光模式
                    sendBleCommand(CodeHelper.get().getStrickerData())
                }

                18 -> {
                    viewModel.version = data as Int
                }

                // These three acknowledgements all lead to the same smoke status query, whose
                // reply is handled as code 66.
                64, 65, 68 -> {
                    // 获取烟雾发生器状态
                    sendBleCommand(CodeHelper.get().getStrickerSmokeStatus())
                }

                66 -> {
                    // 更新烟雾
                    if (data is StrickerSmokeBean) {
                        Log.d(TAG, "initFunction: level:${data.level}")
                        viewModel.smokeModeOpen = data.opened
                        viewModel.smokeLevel = data.level
                        viewModel.smokeBurnModeOpen = data.burnMode
                        // Fan and heat durations are fetched only while smoke mode is open; their
                        // replies arrive as codes 70 and 72.
                        if (viewModel.smokeModeOpen) {
                            sendBleCommand(CodeHelper.get().getFanTime())
                            sendBleCommand(CodeHelper.get().getHeatTime())
                        }
                    }
                }

                67 -> {
                    Logger.d("STRICKER_GET_SMOKE_LOW_WARNING")
                }

                69 -> {
                    // 通风时长
                    sendBleCommand(CodeHelper.get().getFanTime())
                }

                70 -> {
                    // 设置通风时长
                    viewModel.fanTime = data as Int
                    Log.d(TAG, "initFunction: fan:${viewModel.fanTime}")
                }

                71 -> {
                    // 获取加热时长
                    sendBleCommand(CodeHelper.get().getHeatTime())
                }

                72 -> {
                    // 设置加热时间
                    viewModel.heatTime = data as Int
                    Log.d(TAG, "initFunction: heat:${viewModel.heatTime}")
                }

                51 -> {
                    // 当前电量信息
                    Logger.d("readData: 电量信息：" + data)
                }

                81 -> {
                    // The oil reading replaces the previous object whole, and is dropped if the
                    // payload has another type.
                    if (data is StrickerOilBean) {
                        viewModel.smokeOil = data
                    }
                }
            }
        }
    }

    /**
     * Holds the spinner's timeout job; it is shared by all sends so that each new send cancels the
     * previous timer.
     */
    private var scope: Job? = null
    // 发送命令
    fun sendBleCommand(data: ByteArray) {
        viewModel.sendCommand(data)
        showLoading()
    }

    /**
     * Only the latest timer survives: a send at 0 s and another at 2 s cancel the first job at 2
     * s, so the spinner ends at 5 s unless a reply clears it first. The job runs in its own IO
     * scope, not the activity's lifecycle, so the only cancellation is the one here.
     */
    fun showLoading() {
        viewModel.showLoading = true
        scope?.cancel()
        scope = CoroutineScope(Dispatchers.IO).launch {
            delay(3000)
            viewModel.showLoading = false
        }
    }

}
