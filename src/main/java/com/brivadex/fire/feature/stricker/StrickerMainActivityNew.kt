/*
 * Runs the live session screen for a connected shooting chronograph: it collects muzzle velocity,
 * rate-of-fire and energy readings and shows running averages, maxima and minima in chosen units.
 * It can also save the session as one group with its items. Device callbacks registered in
 * onResume hand readings to updateSpeed and updateSpeedWithBB, and addBleData folds each reading
 * into tmpStrickerGroup and viewModel.tmpStrickerItems. It then rewrites the viewModel.totalData
 * string grid that the Compose tree reads. tmpStrickerGroup and the item list are shared state
 * guarded by mutex on the coroutine paths. Saving inserts the group first, because its returned id
 * is stamped onto every item before they are inserted.
 */
package com.brivadex.fire.feature.stricker

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.feature.base.utils.StatusBarUtils
import com.brivadex.fire.feature.search.DeviceListActivity
import com.brivadex.fire.feature.stricker.bean.BBParam
import com.brivadex.fire.feature.stricker.bean.StrickerGroup
import com.brivadex.fire.feature.stricker.bean.StrickerItem
import com.brivadex.fire.feature.stricker.bean.StrickerSpeed
import com.brivadex.fire.feature.stricker.bean.TmpStrickerItem
import com.brivadex.fire.feature.stricker.model.StrickerSettingViewModel
import com.brivadex.fire.feature.stricker.view.DialogUnitContent
import com.brivadex.fire.feature.stricker.view.SaveClearRow
import com.brivadex.fire.feature.stricker.view.StrickerMainToolBar
import com.brivadex.fire.feature.stricker.view.StrickerTotalSettingRow
import com.brivadex.fire.feature.ota.OtaScanActivity
import com.brivadex.fire.feature.stricker.view.StrikerMainDataTab
import com.brivadex.fire.shared.util.Logger
import com.brivadex.fire.shared.view.clickableNoIndication
import com.brivadex.fire.shared.widget.loading.InstaSpinner
import com.brivadex.fire.theme.MyColor
import androidx.activity.ComponentActivity
import dagger.hilt.android.AndroidEntryPoint
import java.time.YearMonth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Screen that owns the session aggregate and the Compose UI; most of its state lives in the view
 * model, so the Compose content recomposes from viewModel fields rather than from local state.
 */
@AndroidEntryPoint(ComponentActivity::class)
class StrickerMainActivityNew : Hilt_StrickerMainActivityNew() {

    internal val viewModel: StrickerSettingViewModel by viewModels()
    /**
     * Running statistics for the readings collected since the last reset. It is rebuilt by
     * updateCurrentData, grown by addBleData and written to the database by saveDataToDb. It is
     * internal, like viewModel and mutex, because helpers in this package are handed the activity
     * itself.
     */
    internal var tmpStrickerGroup = StrickerGroup(0, BBParam())
    /**
     * The pending job that hides the loading spinner; showLoading cancels and replaces it, so at
     * most one timeout is outstanding.
     */
    private var scope: Job? = null

    override fun onResume() {
        super.onResume()

        // The callbacks are registered again on each resume. The two speed callbacks run their
        // handlers in lifecycleScope, which uses the main dispatcher and is cancelled when the
        // activity is destroyed. The counter-only callback just stores the value that BBData
        // displays.
        viewModel.listenDeviceData(onSpeedWithReceive = { bleData ->
            viewModel.beanBBCounter = bleData.beanBBCounter
            lifecycleScope.launch {
                // beanBBCounter is stored before the coroutine starts, so the counter shown is
                // already current when the speed handler runs.
                updateSpeedWithBB(this@StrickerMainActivityNew, bleData)
            }
        }, onSpeedReceive = {
            lifecycleScope.launch {
                updateSpeed(this@StrickerMainActivityNew, it)
            }
        }, onBBCounterReceive = {
            viewModel.beanBBCounter = it.beanBBCounter
        }, onSettingReceive = { part: Int, data: Any ->
            // 0x12 carries the device firmware version
            if (part == 0x12) {
                // The bare cast throws ClassCastException for non-Int data and also smart-casts
                // data for the assignment below, whereas the 0x33 branch simply ignores a value
                // that is not an Int.
                data as Int
                viewModel.version = data
                viewModel.checkDeviceVersionForShowUpdate()
            } else if (part == 0x33 && data is Int) {
                // The Int carried by part 0x33 becomes viewModel.battery, which the toolbar
                // displays; any other part number is ignored.
                viewModel.battery = data
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the view model free its device resources when the screen goes away, but not
        // when it is only recreated for a configuration change.
        if (!isChangingConfigurations) {
            viewModel.release()
        }
    }

    companion object {
        private const val TAG = "StrickerMainActivityNew"
    }

    /**
     * Serialises access to tmpStrickerGroup and viewModel.tmpStrickerItems between
     * updateCurrentData, saveDataToDb, resetViewModelTotalData and addTestData. Because Mutex is
     * not reentrant, code already holding it must not call these methods.
     */
    internal val mutex = Mutex()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        StatusBarUtils.transparentStatusBar(this, false)
        viewModel.getBBParam()

        val DISCONNECT = "disconnect"
        // The observer is bound to this activity's lifecycle; any String posted on the
        // "disconnect" channel closes the screen, whatever its content.
        LiveEventBus.get(DISCONNECT, String::class.java).observe(this) {
            finish()
        }

        setContent {

            // -1 means no unit dialog is open. 0, 1 and 2 are the velocity, rate-of-fire and
            // energy columns.
            var showUnitDialogIndex by remember { mutableStateOf(-1) }
            // Screen position and size of the tapped total column, kept so DialogUnitContent can
            // be drawn anchored to that column.
            var unitListDialogPosition by remember { mutableStateOf(Offset.Zero) }
            var unitListDialogSize by remember { mutableStateOf(IntSize.Zero) }
            var showSaveDialog by remember { mutableStateOf(false) }

            val owner = LocalLifecycleOwner.current
            // Keyed on the lifecycle owner, so the battery and firmware-version requests are sent
            // once when this content enters composition. They are not sent on each recomposition,
            // and there is nothing to undo, hence the empty onDispose.
            DisposableEffect(owner) {
                viewModel.requestDeviceBattery()
                viewModel.sendCommand(CodeHelper.get().getStrickerVersion())

                onDispose { }
            }

            // Runs whenever this content first composes, including after a configuration change
            // recreates the activity. The view model's item list, which outlives the activity, is
            // therefore emptied then too before the totals are recalculated.
            LaunchedEffect(Unit) {
                viewModel.tmpStrickerItems.clear()
                tmpStrickerGroup.resetData()
                updateCurrentData()
            }

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {

                // The first callback records which column was tapped and where, which opens the
                // unit dialog below; the trailing lambda only raises the save-confirmation flag.
                Content(onShowUnitDialog = { index, position, size ->
                    showUnitDialogIndex = index
                    unitListDialogPosition = position
                    unitListDialogSize = size
                }) { showSaveDialog = true }

                // The dialog is shown only while the index is 0, 1 or 2. Dismissing it sets the
                // index back to -1, which is what removes it from composition.
                if (showUnitDialogIndex > -1) {
                    DialogUnitContent(
                        onDismissListener = {
                            showUnitDialogIndex = -1
                        },
                        dialogClickIndex = showUnitDialogIndex,
                        offset = unitListDialogPosition,
                        intSize = unitListDialogSize
                    ) { unit ->
                        if (showUnitDialogIndex == 0) {
                            // Unit choice 0 maps to true for both the view model and the group, so
                            // saved groups keep the unit flags in force at save time. For example,
                            // picking unit 0 on the rate-of-fire column calls updateUnitROF(true)
                            // and sets rateOfFireType to true.
                            viewModel.updateUnitMuzzleVelocity(unit == 0)
                            tmpStrickerGroup.muzzleVelocity.muzzleVelocityType = (unit == 0)
                        } else if (showUnitDialogIndex == 1) {
                            viewModel.updateUnitROF(unit == 0)
                            tmpStrickerGroup.rateOfFire.rateOfFireType = (unit == 0)
                        } else if (showUnitDialogIndex == 2) {
                            viewModel.updateUnitEnergy(unit == 0)
                            tmpStrickerGroup.kineticEnergy.kineticEnergyType = (unit == 0)
                        }
                    }
                }

                if (showSaveDialog) {
                    // Confirming hides the dialog first and then starts saveDataToDb, so the
                    // dialog is gone while the spinner shows; cancelling or tapping outside only
                    // hides it.
                    AlertDialog(onDismissRequest = {
                        showSaveDialog = false
                    }, confirmButton = {
                        TextButton(onClick = {
                            showSaveDialog = false
                            saveDataToDb()
                        }) {
                            Text(text = stringResource(id = R.string.save))
                        }
                    }, dismissButton = {
                        TextButton(onClick = {
                            showSaveDialog = false
                        }) {
                            Text(text = stringResource(id = R.string.cancel))
                        }
                    }, title = {
                        Text(text = stringResource(id = R.string.save))
                    }, text = {
                        Text(text = "Save the current data?")
                    })
                }

                if(viewModel.showNewVersionDialog){
                    // Confirming does not reset showNewVersionDialog because the activity finishes
                    // right after opening the update screen; cancel and outside-tap both clear the
                    // flag so the dialog does not come back on the next recomposition.
                    AlertDialog(
                        onDismissRequest = { viewModel.showNewVersionDialog = false },
                        confirmButton = {
                            TextButton(onClick = {
                                startActivity(Intent(this@StrickerMainActivityNew, OtaScanActivity::class.java))
                                finish()
                            }) {
                                Text(text = "OK")
                            }
                        }, dismissButton = {
                            TextButton(onClick = {
                                viewModel.showNewVersionDialog = false
                            }) {
                                Text(text = "Cancel")
                            }
                        }, title = {
                            Text(text = "New version")
                        }, text = {
                            Text(text = "A new firmware version is available.")
                        }
                    )
                }

                // Drawn last inside the Box so the spinner sits above the content and any open
                // dialog layer in this Box, centred on screen.
                if (viewModel.showLoading) {
                    InstaSpinner(Modifier.align(Alignment.Center), color = Color.White)
                }
            }
        }
    }

    /**
     * Shows the spinner for a fixed 3000 ms after the latest call rather than until the work
     * finishes. Cancelling the previous job restarts the countdown: calls at 0 s and 2 s hide the
     * spinner at 5 s, not at 3 s.
     */
    private fun showLoading(){
        viewModel.showLoading = true
        scope?.cancel()
        // The delayed reset runs on Dispatchers.IO; showLoading is a view model field read by
        // Compose.
        scope = CoroutineScope(Dispatchers.IO).launch {
            delay(3000)
            viewModel.showLoading = false
        }
    }

    /**
     * Lays out the toolbar, then a modal bottom sheet whose body holds the settings row, totals
     * card, optional BB counter card, data tabs and the save/clear row.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun Content(onShowUnitDialog: (Int, Offset, IntSize) -> Unit, showSaveDialog: () -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MyColor.color26),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title switches between the smoke and tracer string by
            // GlobalData.isStrickerSmoke(); a version of 0 or less is passed as an empty string so
            // nothing is shown until the device reports one.
            StrickerMainToolBar(
                Modifier
                    .statusBarsPadding()
                    .navigationBarsPadding(),
                stringResource(id = if (GlobalData.isStrickerSmoke()) R.string.flare_bt_smoke else R.string.tracer_unit),
                viewModel.signalRes,
                viewModel.battery,
                if(viewModel.version > 0) viewModel.version.toString() else "",
                onBackClick = { finish() },
                onHistoryClick = {
                    startActivity(
                        Intent(
                            this@StrickerMainActivityNew,
                            StrickerHistoryActivity::class.java
                        )
                    )
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                },
                onBleClick = {
                    startActivity(
                        Intent(
                            this@StrickerMainActivityNew,
                            DeviceListActivity::class.java
                        )
                    )
                },
                onBatteryClick = { viewModel.requestDeviceBattery() }
            )

            //点击bb参数编辑
            val scope = rememberCoroutineScope()
            // Shared between onContentSheet and the two click handlers below, so the sheet body
            // and the buttons that open it read and write the same flag.
            val bottomSheetTypeBBParam = remember {
                mutableStateOf(true)
            }
            // skipHalfExpanded makes the sheet move straight between hidden and fully expanded.
            val state = rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                skipHalfExpanded = true
            )
            val sheetShape = RoundedCornerShape(
                topStart = 20.dp,
                topEnd = 20.dp,
                bottomStart = 0.dp,
                bottomEnd = 0.dp
            )

            // The sheet content is composed with the same scope, state and flag that the
            // settings-row callbacks use to show it.
            ModalBottomSheetLayout(sheetContent = {
                onContentSheet(scope, state, bottomSheetTypeBBParam, this@StrickerMainActivityNew)
            }, sheetState = state,
                sheetShape = sheetShape,
                sheetBackgroundColor = MyColor.color737C8C,
                sheetContentColor = Color.Transparent
            ) {
                Column(
                    modifier = Modifier
                        .background(MyColor.black19)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The first callback opens the BB parameter sheet, the second the energy
                    // warning sheet. The third opens the settings screen.
                    StrickerTotalSettingRow(viewModel.bbParam, {
                        onContentBBParamClick(
                            scope,
                            bottomSheetTypeBBParam,
                            state
                        )
                    }, {
                        onContentEnergyWarningClick(
                            scope,
                            bottomSheetTypeBBParam,
                            state
                        )
                    }, {
                        onContentBBParamReset(this@StrickerMainActivityNew)
                    })

                    // Receives the same callback as Content, so a tap on a totals column leads
                    // back to the unit-dialog state held in onCreate.
                    TotalData(onShowUnitDialog)

                    //只有在bb计数有效的时候显示
                    if (viewModel.beanBBCounter.currentBB > 0 || viewModel.beanBBCounter.totalBB > 0) {
                        BBData()
                    }

                    // weight(1f) gives the tab area all height left between the cards above and
                    // the save/clear row, keeping that row at the bottom.
                    StrikerMainDataTab(
                        Modifier
                            .fillMaxWidth()
                            .weight(1f), viewModel, true
                    )

                    // The first argument opens the save-confirmation dialog; clearing is delegated
                    // to onContentClear with this activity.
                    SaveClearRow(showSaveDialog) { onContentClear(this@StrickerMainActivityNew) }
                }
            }
        }
    }

    /**
     * Rebuilds the session totals from the stored items, for example after bbParam changes. Each
     * item's energy is recomputed with the current bbParam and the item is fed back into a reset
     * tmpStrickerGroup. Only the energy cells of totalData are rewritten here; velocity and
     * rate-of-fire cells keep their values. With an empty list the group is just reset and
     * currentDataOnMain still runs.
     */
    internal fun updateCurrentData() {
        showLoading()
        // The whole rebuild holds the mutex, so an incoming reading cannot be added halfway
        // through the reset-and-refill.
        lifecycleScope.launch(Dispatchers.IO) {
            mutex.withLock {
                tmpStrickerGroup.resetData()
                viewModel.tmpStrickerItems.onEach {
                    it.strickerItem.updateBBParamForEnergy(bbParam = viewModel.bbParam)
                    tmpStrickerGroup.updateData(it.strickerItem)
                    // Called once per item, so the energy cells pass through intermediate values
                    // and reach the full-session figures only after the last item.
                    updateViewModelTotalDataOnlyEnergy()
                }

                // The hand-off to the main thread happens while the mutex is still held, so
                // currentDataOnMain sees the group exactly as rebuilt.
                withContext(Dispatchers.Main) {
                    currentDataOnMain(this@StrickerMainActivityNew)
                }
            }

        }
    }

    /**
     * Persists the session in two steps: the group row first, whose returned id is then written
     * into every item before the items are inserted. Any exception is caught and logged, in which
     * case savedDataOnMain is not called and whatever insertStrickerGroup already wrote is not
     * undone here.
     */
    internal fun saveDataToDb() {
        showLoading()

        //save to db
        lifecycleScope.launch(Dispatchers.Default) {

            try {
                // YearMonth.toString() gives the ISO form year-month, which StrickerUtil turns
                // into the id stored on the group.
                val yearMonthStr = YearMonth.now().toString()
                val yearMonthId = StrickerUtil.getYearMonthId(yearMonthStr)
                // The group is stamped with the month id, its date and the current bbParam and
                // inserted under the lock; the block's last expression, the insert result, becomes
                // groupId.
                val groupId = mutex.withLock {
                    tmpStrickerGroup.yearMonthId = yearMonthId
                    tmpStrickerGroup.initDate()
                    tmpStrickerGroup.bbParam = viewModel.bbParam

                    //保存组数据
                    StrickerUtil.insertStrickerGroup(tmpStrickerGroup)
                }

                //保存组子项数据
                val tmpData: MutableList<StrickerItem> = ArrayList()
                // The list is copied into tmpData under a second, separate lock, so the item
                // insert below runs without holding the mutex.
                mutex.withLock {
                    for (i in viewModel.tmpStrickerItems.indices) {
                        viewModel.tmpStrickerItems[i].strickerItem.groupId =
                            groupId
                        tmpData.add(viewModel.tmpStrickerItems[i].strickerItem)
                    }
                }

                // The insert result is only logged; nothing here checks it.
                Logger.d(
                    "btnInsert: " + (StrickerUtil.insertStrickerGroupItem(
                        tmpData
                    ))
                )

                // Runs only when both inserts returned without throwing.
                withContext(Dispatchers.Main) {
                    savedDataOnMain(this@StrickerMainActivityNew)
                }

            } catch (e: Exception) {
                // Catching Exception keeps a failed save from crashing the coroutine; the spinner
                // still clears through the showLoading timeout.
                Logger.e("btnInsert: $e")
            }
        }
    }

    //==========test data start
    private fun addTestData(){
        //test add ble data
        lifecycleScope.launch(Dispatchers.Main) {
            // Feeds ten random readings through addBleData about 10 ms apart, each under the
            // mutex. It logs timestamps around the lock and the delay to show how long each step
            // takes.
            Log.d(TAG, "time start: ${System.currentTimeMillis()}")
            repeat(10){
                Log.d(TAG, "time start repeat: ${System.currentTimeMillis()}")
                mutex.withLock {
                    Log.d(TAG, "time start mutex: ${System.currentTimeMillis()}")
                    addBleData(StrickerSpeed().randomData())
                    Log.d(TAG, "time end mutex: ${System.currentTimeMillis()}")
                }
                Log.d(TAG, "time end repeat: ${System.currentTimeMillis()}")
                delay(10)
                Log.d(TAG, "time end repeat delay: ${System.currentTimeMillis()}")
            }
            Log.d(TAG, "time end: ${System.currentTimeMillis()}")
        }
    }
    //==========test data end

    internal fun addBleData(bleData: StrickerSpeed) {
        // Adds one reading: it builds a StrickerItem with the current bbParam, folds it into
        // tmpStrickerGroup, refreshes every totalData cell and prepends the item. It takes no lock
        // itself; addTestData calls it while holding mutex. The index is 1-based and the list is
        // newest-first: with three items present, the new one gets index 4 and goes to position 0.
        val index = viewModel.tmpStrickerItems.size + 1
        val strickerItem = StrickerItem()
        strickerItem.setData(bleData, viewModel.bbParam)
        Log.d(TAG, "addBleData: ${strickerItem.showData()}")
        tmpStrickerGroup.updateData(strickerItem)

        updateViewModelTotalData()

        viewModel.tmpStrickerItems.add(
            0,
            TmpStrickerItem(index, strickerItem)
        )
    }

    /**
     * Empties the session under the mutex and then writes placeholder text into every totalData
     * cell outside it.
     */
    internal suspend fun resetViewModelTotalData() {

        mutex.withLock {
            viewModel.tmpStrickerItems.clear()
            tmpStrickerGroup.resetData()
        }

        // The grid is indexed [quantity][unit][statistic]: quantity 0 velocity, 1 rate of fire, 2
        // energy; unit 0 or 1; statistic 0 avg, 1 max, 2 min, as used in updateViewModelTotalData.
        for (i in 0 until 3) {
            for (j in 0 until 2) {
                // Only the second rate-of-fire unit cells, [1][1][0..2], get "--"; all other 15
                // cells get "0.0". For example, [0][1][2] becomes "0.0" and [1][1][0] becomes
                // "--".
                if(i == 1 && j == 1){
                    for (k in 0 until 3) {
                        viewModel.totalData[i][j][k] =  "--"
                    }
                }else{
                    for (k in 0 until 3) {
                        viewModel.totalData[i][j][k] = "0.0"
                    }
                }

            }
        }

    }

    /**
     * Rewrites all 18 totalData cells from tmpStrickerGroup: velocity in m/s and ft/s, rate of
     * fire in RPS and RPM, then energy through the helper below. Each cell holds the already
     * formatted string for one unit and statistic, so switching unit or statistic in the UI needs
     * no recalculation.
     */
    private fun updateViewModelTotalData() {

        viewModel.totalData[0][0][0] =
            tmpStrickerGroup.muzzleVelocity.getMPerS(DataShowType.AVG)
        viewModel.totalData[0][0][1] =
            tmpStrickerGroup.muzzleVelocity.getMPerS(DataShowType.MAX)
        viewModel.totalData[0][0][2] =
            tmpStrickerGroup.muzzleVelocity.getMPerS(DataShowType.MIN)
        viewModel.totalData[0][1][0] =
            tmpStrickerGroup.muzzleVelocity.getFtPerS(DataShowType.AVG)
        viewModel.totalData[0][1][1] =
            tmpStrickerGroup.muzzleVelocity.getFtPerS(DataShowType.MAX)
        viewModel.totalData[0][1][2] =
            tmpStrickerGroup.muzzleVelocity.getFtPerS(DataShowType.MIN)
        viewModel.totalData[1][0][0] =
            tmpStrickerGroup.rateOfFire.getRPS(DataShowType.AVG)
        viewModel.totalData[1][0][1] =
            tmpStrickerGroup.rateOfFire.getRPS(DataShowType.MAX)
        viewModel.totalData[1][0][2] =
            tmpStrickerGroup.rateOfFire.getRPS(DataShowType.MIN)
        viewModel.totalData[1][1][0] =
            tmpStrickerGroup.rateOfFire.getRPM(DataShowType.AVG)
        viewModel.totalData[1][1][1] =
            tmpStrickerGroup.rateOfFire.getRPM(DataShowType.MAX)
        viewModel.totalData[1][1][2] =
            tmpStrickerGroup.rateOfFire.getRPM(DataShowType.MIN)

        updateViewModelTotalDataOnlyEnergy()
    }

    /**
     * Fills only quantity row 2. Unit 0 holds joules, and unit 1 holds the getJPerCM value, which
     * depends on viewModel.bbParam.bbDiameter. A change of diameter therefore changes these cells
     * without any new reading.
     */
    private fun updateViewModelTotalDataOnlyEnergy(){
        viewModel.totalData[2][0][0] =
            tmpStrickerGroup.kineticEnergy.getJoule(DataShowType.AVG)
        viewModel.totalData[2][0][1] =
            tmpStrickerGroup.kineticEnergy.getJoule(DataShowType.MAX)
        viewModel.totalData[2][0][2] =
            tmpStrickerGroup.kineticEnergy.getJoule(DataShowType.MIN)
        // The diameter is read at call time, so these cells follow whatever bbParam the view model
        // holds when the totals are refreshed.
        viewModel.totalData[2][1][0] =
            tmpStrickerGroup.kineticEnergy.getJPerCM(
                DataShowType.AVG,
                viewModel.bbParam.bbDiameter
            )
        viewModel.totalData[2][1][1] =
            tmpStrickerGroup.kineticEnergy.getJPerCM(
                DataShowType.MAX,
                viewModel.bbParam.bbDiameter
            )
        viewModel.totalData[2][1][2] =
            tmpStrickerGroup.kineticEnergy.getJPerCM(
                DataShowType.MIN,
                viewModel.bbParam.bbDiameter
            )
    }

    /**
     * Fixed 140 dp card holding the statistic selector and, below it, the content row, which takes
     * the remaining height through weight(1f).
     */
    @Composable
    fun TotalData(onShowDialog: (Int, Offset, IntSize) -> Unit) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 17.dp, top = 10.dp, end = 17.dp, bottom = 10.dp)
                .height(140.dp)
                .clip(RoundedCornerShape(15.dp))
                .background(MyColor.color26)
                .padding(7.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TotalDataTitleRow()
                TotalDataContentRow(
                    Modifier
                        .weight(1f), onShowDialog
                )
            }
        }
    }

    /**
     * Two equal columns showing the current and total counts from beanBBCounter.
     */
    @Composable
    fun BBData() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 17.dp, top = 0.dp, end = 17.dp, bottom = 10.dp)
                .clip(RoundedCornerShape(15.dp))
                .background(MyColor.color26)
                .padding(7.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Each Column takes weight(1f), so "now" and "total" split the width evenly whatever
            // the number lengths.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.SpaceAround, horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = stringResource(id = R.string.now),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                    Text(
                        text = viewModel.beanBBCounter.currentBB.toString(),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                }
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.SpaceAround, horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = stringResource(id = R.string.total),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                    Text(
                        text = viewModel.beanBBCounter.totalBB.toString(),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                }
            }
        }
    }

    /**
     * Draws the AVG, MAX and MIN tabs. Tapping one sets viewModel.dataShowType, which picks the
     * statistic index used by TotalDataContentRow. The selected tab gets the panel colour color30
     * so it appears joined to the content row below.
     */
    @Composable
    private fun TotalDataTitleRow() {
        Row(
            modifier = Modifier.height(34.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each tab's background is recomputed from dataShowType on recomposition; only the
            // selected tab is filled, the others stay transparent.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp))
                    .background(
                        if (viewModel.dataShowType == DataShowType.AVG)
                            MyColor.color30 else Color.Transparent
                    )
                    .clickableNoIndication(onClick = {
                        viewModel.dataShowType = DataShowType.AVG
                    }), contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(id = R.string.avg),
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
            // The 28 dp connector between two tabs matches the 28 dp spacing of the content row,
            // so each tab sits above its column.
            Column(
                modifier = Modifier.fillMaxHeight().width(28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {


                Spacer(modifier = Modifier.weight(1f))

                // A color30 square covered by a bg26 box whose bottom corner is rounded 50 percent
                // on the side next to the selected tab. The panel colour shows through that
                // rounded corner, drawing a concave fillet from the tab into the panel.
                Box(
                    modifier = Modifier.size(28.dp).background(MyColor.color30),
                    contentAlignment = Alignment.TopStart
                ) {
                    Box(
                        modifier = Modifier
                            .size(27.dp)
                            .clip(RoundedCornerShape(50, 50, 0, 0))
                            .background(MyColor.color30)
                            .align(Alignment.BottomCenter),
                    )

                    // Between AVG and MAX: the start corner is rounded when AVG is selected and
                    // the end corner when MAX is; with MIN selected both stay square and the
                    // connector blends into the background.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(
                                RoundedCornerShape(
                                    bottomEndPercent = if (viewModel.dataShowType == DataShowType.MAX) 50 else 0,
                                    bottomStartPercent = if (viewModel.dataShowType == DataShowType.AVG) 50 else 0
                                )
                            )
                            .background(colorResource(id = R.color.bg26))
                            .align(Alignment.BottomCenter),
                    )


                }
            }

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp))
                    .background(
                        if (viewModel.dataShowType == DataShowType.MAX)
                            MyColor.color30 else Color.Transparent
                    )
                    .clickableNoIndication(onClick = {
                        viewModel.dataShowType = DataShowType.MAX
                    }), contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(id = R.string.max),
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
            // The second connector follows the same scheme for the MAX and MIN tabs.
            Column(
                modifier = Modifier.fillMaxHeight().width(28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Spacer(modifier = Modifier.weight(1f))

                Box(
                    modifier = Modifier.size(28.dp).background(MyColor.color30),
                    contentAlignment = Alignment.TopStart
                ) {
                    Box(
                        modifier = Modifier
                            .size(27.dp)
                            .clip(RoundedCornerShape(50, 50, 0, 0))
                            .background(MyColor.color30)
                            .align(Alignment.BottomCenter),
                    )

                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(
                                RoundedCornerShape(
                                    bottomEndPercent = if (viewModel.dataShowType == DataShowType.MIN) 50 else 0,
                                    bottomStartPercent = if (viewModel.dataShowType == DataShowType.MAX) 50 else 0
                                )
                            )
                            .background(colorResource(id = R.color.bg26))
                            .align(Alignment.BottomCenter),
                    )

                }
            }
            // MIN is the rightmost tab, so only the connector to its left reacts to its selection.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp))
                    .background(
                        if (viewModel.dataShowType == DataShowType.MIN)
                            MyColor.color30 else Color.Transparent
                    )
                    .clickableNoIndication(onClick = {
                        viewModel.dataShowType = DataShowType.MIN
                    }), contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(id = R.string.min),
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
        }
    }

    /**
     * Shows one column per quantity, each with an icon, the selected statistic in the current unit
     * and a unit label with a drop-down arrow. A tap reports that column's index, screen position
     * and size to the callback so the unit dialog can open beside it.
     */
    @Composable
    private fun TotalDataContentRow(
        modifier: Modifier,
        function: (Int, Offset, IntSize) -> Unit
    ) {
        // The top corner under the selected tab is squared so the tab and panel meet flush: AVG
        // squares the top-left, MIN the top-right, and MAX squares neither because its connectors
        // supply the fillets.
        val topLeftRound = if (viewModel.dataShowType == DataShowType.AVG) 0.dp else 15.dp
        val topRightRound = if (viewModel.dataShowType == DataShowType.MIN) 0.dp else 15.dp
        Row(
            modifier = modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = topLeftRound,
                        topEnd = topRightRound,
                        bottomStart = 15.dp,
                        bottomEnd = 15.dp
                    )
                )
                .background(MyColor.color30),
            horizontalArrangement = Arrangement.spacedBy(28.dp),
            verticalAlignment = Alignment.Top
        ) {

            // Column index to unit label; each label follows the unit the view model reports, so
            // changing a unit relabels the column on the next recomposition.
            val UNIT_REFER_STRING_RES = mapOf(
                0 to R.string.No_,
                1 to (if (viewModel.fetchUnitMuzzleVelocity() == UnitMuzzleVelocity.M_S) R.string.m_s else R.string.ft_s),
                2 to (if (viewModel.fetchUnitROF() == UnitROF.RPS) R.string.rps else R.string.rpm),
                3 to (if (viewModel.fetchUnitEnergy() == UnitEnergy.Joule) R.string.Joule else R.string.J_cm2)
            )
            // Column index to the unit index of totalData: 0 for m/s, RPS or joules, 1 for the
            // other unit of each quantity.
            val UNIT_REFER_COLOR_RES = mapOf(
                1 to (if (viewModel.fetchUnitMuzzleVelocity() == UnitMuzzleVelocity.M_S) 0 else 1),
                2 to (if (viewModel.fetchUnitROF() == UnitROF.RPS) 0 else 1),
                3 to (if (viewModel.fetchUnitEnergy() == UnitEnergy.Joule) 0 else 1),
            )
            // Statistic to the last index of totalData, matching the order written by
            // updateViewModelTotalData.
            val UNIT_REFER_DATA_RES = mapOf(
                DataShowType.AVG to 0,
                DataShowType.MAX to 1,
                DataShowType.MIN to 2,
            )

            // Column i reads totalData[i - 1]; for example, column 2 with RPM and MAX shows
            // totalData[1][1][1].
            for (i in 1..3) {

                // Remembered inside a loop with a fixed count, so each column keeps its own
                // position and size state across recompositions.
                val position = remember { mutableStateOf(Offset.Zero) }
                val size = remember { mutableStateOf(IntSize.Zero) }
                // The layout callbacks refresh position and size whenever the column moves or
                // resizes, so a tap always passes up-to-date bounds to onContentRowClick.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .onGloballyPositioned {
                            onContentPositioned(position, it)
                        }
                        .onSizeChanged {
                            onContentSized(size, it)
                        }
                        .clickableNoIndication(onClick = {
                            onContentRowClick(
                                function,
                                i,
                                position,
                                size
                            )
                        }),
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A column without an icon entry in imgResMap renders no content at all,
                    // including the value and the unit label.
                    val imgRes = viewModel.imgResMap[i]
                    if (imgRes != null) {
                        Image(
                            painter = painterResource(id = imgRes),
                            contentDescription = null,
                            modifier = Modifier
                                .width(20.dp)
                                .height(20.dp),
                        )

                        // The value is shown only when the column has a text colour and the unit
                        // and statistic lookups both succeed; a missing entry hides the value but
                        // still shows the unit label.
                        val color = viewModel.txtColorMap[i]
                        if (color != null) {
                            val indexB = UNIT_REFER_COLOR_RES[i]
                            if (indexB != null) {

                                val indexC = UNIT_REFER_DATA_RES[viewModel.dataShowType]
                                if (indexC != null) {

                                    // AnimatedContent cross-fades whenever the displayed string
                                    // changes, whether from a new reading, a unit switch or a
                                    // statistic switch.
                                    AnimatedContent(
                                        targetState = viewModel.totalData[i - 1][indexB][indexC],
                                        transitionSpec = { fadeIn() togetherWith fadeOut() },
                                        label = ""
                                    ) {
                                        Text(
                                            text = it,
                                            color = color,
                                            fontSize = 14.sp
                                        )
                                    }

                                }
                            }
                        }

                        // The unit label row is also shown only for columns that have an icon,
                        // since it sits inside the same null check.
                        val res = UNIT_REFER_STRING_RES[i]
                        if (res != null) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                // The 20 dp spacer balances the 20 dp arrow on the other side, so
                                // SpaceBetween keeps the unit text centred in the column.
                                Spacer(modifier = Modifier.width(20.dp))
                                Text(
                                    text = stringResource(id = res),
                                    color = MyColor.colorA0A0A6,
                                    fontSize = 14.sp
                                )
                                Image(
                                    painter = painterResource(id = R.drawable.stricker_arrow_down),
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    contentScale = ContentScale.FillBounds
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}
