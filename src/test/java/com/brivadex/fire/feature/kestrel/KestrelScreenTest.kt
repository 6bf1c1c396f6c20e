package com.brivadex.fire.feature.kestrel

import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivadex.fire.ApiHost
import com.brivadex.fire.ESHOOTERApplication
import com.brivadex.fire.R
import com.brivadex.fire.exists
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.base.viewbinding.getPrefString
import com.brivadex.fire.feature.base.viewbinding.putPrefString
import com.brivadex.fire.feature.kestrel.setting.model.QuickSettingAdapterBean
import com.brivadex.fire.feature.kestrel.setting.model.QuickSettingBean
import com.brivadex.fire.feature.kestrel.model.GearStatus
import com.brivadex.fire.feature.main.view.MainActivity
import com.brivadex.fire.feature.search.DeviceListActivity
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.stubs.devices.BleWorld
import com.brivadex.fire.stubs.devices.KestrelGun
import com.brivadex.fire.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Kestrel gun screen, opened from the device list, over the gun stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
class KestrelScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val mac = "AA:BB:CC:DD:EE:01"
    private lateinit var gun: KestrelGun

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<ESHOOTERApplication>().getString(id)

    @Before
    fun setUp() {
        ApiHost.api
        BleWorld.setUp()
    }

    @After
    fun tearDown() = BleWorld.tearDown()

    /** Home tile -> device list -> tap the gun (its password is stored) -> the device screen it starts. */
    private fun open(
        tile: Int = R.string.kestrel_v3, name: String = "ACES02-01", firstCal: Boolean = false,
    ): ActivityScenario<KestrelMainActivity> {
        gun = BleWorld.add(KestrelGun(mac, name = name))
        AppConfig.blePwdData = """[{"mac":"$mac","pwd":"${gun.password}"}]"""
        val main = ActivityScenario.launch(MainActivity::class.java)
        compose.onAllNodesWithText(text(tile))[0].performClick()
        var next: Intent? = null
        main.onActivity { next = shadowOf(it).nextStartedActivity }
        main.close()
        val list = ActivityScenario.launch<DeviceListActivity>(next!!)
        waitUntil { compose.exists(mac) }
        compose.onNodeWithText(mac).performClick()
        next = null
        waitUntil { list.onActivity { next = shadowOf(it).nextStartedActivity }; next != null }
        list.close()
        assertEquals(KestrelMainActivity::class.java.name, next!!.component!!.className)
        if (firstCal) next!!.putExtra("FIRST_CAL_WARNING", true)
        return ActivityScenario.launch<KestrelMainActivity>(next!!).also { waitUntil { compose.exists("10203") } }
    }

    private fun otaChecks() = ApiHost.api.received().count { it.path.endsWith("getOTAUpgrade") }

    private val dashboardList = hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    /** Scrolls the dashboard's lazy list to [label] and taps it. */
    private fun tapCard(label: String) {
        compose.onNode(dashboardList).performScrollToNode(hasText(label))
        compose.onAllNodesWithText(label)[0].performClick()
    }

    private fun tap(label: String) = compose.onAllNodesWithText(label)[0].performScrollTo().performClick()

    @Test
    fun openShowsVersionSignalBatteryAndTheUpdateNotice() {
        // The V2 SE alone gets a newer image here, so the other tests see no notice.
        ApiHost.api.addFirmware("8", 10204, byteArrayOf(1, 2, 3), note = """{"en":"Faster trigger"}""")
        val screen = open(R.string.kestrel_v2_se, "ACES04-01")
        waitUntil { compose.exists(text(R.string.new_version_tips) + "\nFaster trigger") }
        assertTrue(compose.exists(text(R.string.version)))
        compose.onNode(dashboardList).performScrollToNode(hasText("72%"))
        var signal = 0
        waitUntil { screen.onActivity { signal = it.viewModel.uiState.value.deviceSignal }; signal == R.drawable.ic_ble_signal }
        // OK records the version as ignored for this gun.
        compose.onNodeWithText(text(R.string.ok)).performClick()
        waitUntil { AppConfig.bleOtaIgnoreData?.contains(mac) == true }
        assertTrue(AppConfig.bleOtaIgnoreData!!.contains("10204"))
        screen.close()
        assertTrue(gun.commands.containsAll(listOf(0x70, 0xA8)))

        val asked = otaChecks()
        open(R.string.kestrel_v2_se, "ACES04-01")
        waitUntil { otaChecks() > asked }
        waitUntil { true }
        assertFalse(compose.exists(text(R.string.new_version_tips) + "\nFaster trigger"))
    }

    @Test
    fun dashboardShowsTheGunsCountersTogglesUnitsAndResets() {
        val screen = open()
        gun.bbTotal = 1234; gun.bbCount = 56
        gun.fireRate = intArrayOf(100, 80, 50)
        gun.temperature = intArrayOf(20, 35, 50)
        // Pulling down refreshes; the first load already ran, the gun changed since.
        compose.onNode(dashboardList).performTouchInput { swipeDown() }
        waitUntil { compose.exists("1234") && compose.exists("56") }
        assertTrue(compose.exists("20.0") && compose.exists("12.5") && compose.exists("10.0"))
        tapCard(text(R.string.rps))
        waitUntil { compose.exists(text(R.string.rpm)) }
        assertTrue(compose.exists("1200.0") && compose.exists("600.0"))
        tapCard(text(R.string.temperature_title))
        waitUntil { compose.exists("95.0") }
        assertTrue(compose.exists("68.0") && compose.exists("122.0"))
        compose.onNode(dashboardList).performScrollToNode(hasText("1500"))
        assertTrue(compose.exists("25"))

        AppConfig.blePwdData = """[{"mac":"$mac","pwd":"123456"}]"""
        tapCard(text(R.string.reset))
        compose.onNodeWithText(text(R.string.reset_confirm)).performClick()
        waitUntil { gun.commands.contains(0x88) && AppConfig.blePwdData?.contains(mac) == false }
        assertEquals(KestrelGun.FACTORY_PASSWORD, gun.password)
    }

    private fun settingsTab() {
        compose.onNodeWithText(text(R.string.arr_setting)).performClick()
        waitUntil { compose.waitForIdle(); gun.commands.containsAll(listOf(0xEA, 0xEC, 0x86)) }
    }

    @Test
    fun deviceWarningsAndTheFirstCalibrationWarning() {
        open(firstCal = true)
        waitUntil { compose.exists(text(R.string.first_calibrate_warning)) }
        compose.onNodeWithText(text(R.string.ok)).performClick()
        // OK takes the user to the sensor tab, with the calibration tips open.
        waitUntil { compose.exists(text(R.string.operation_tip3)) }
        gun.lowBatteryShutdown()
        waitUntil { compose.exists(text(R.string.low_msg)) }
        gun.gearMisuse()
        waitUntil { compose.exists(text(R.string.motor_msg)) }
    }

    /** Clicks the on/off image at the end of the row whose label is [label]. */
    private fun toggle(label: String) = compose.onNodeWithText(label).performScrollTo()
        .performTouchInput { click(Offset(width + 25.dp.toPx(), centerY)) }

    @Test
    fun gearAndBatterySettingsAreWrittenAndReadBack() {
        open()
        settingsTab()
        tap(text(R.string.gear))
        tap(text(R.string.arr_gear_dsg))
        waitUntil { compose.exists(text(R.string.gear_ratio_tips)) }
        compose.onNodeWithText(text(R.string.ok)).performClick()
        waitUntil { gun.gearRatio == 4 && gun.commands.count { it == 0xEC } >= 2 }

        tap(text(R.string.bettery))
        tap(text(R.string.arr_life))
        waitUntil { gun.batteryTexture == 1 }
        toggle(text(R.string.low_bettery_waring))
        waitUntil { gun.lowBatteryWarning == 0 && gun.commands.count { it == 0x86 } >= 2 }
        toggle(text(R.string.sleep_mode))
        waitUntil { gun.sleepMode == 1 }
        // The screen shows what the gun reads back: the warning switch is off now, so a tap turns it on.
        waitUntil { gun.commands.count { it == 0x86 } >= 4 }
        toggle(text(R.string.low_bettery_waring))
        waitUntil { gun.lowBatteryWarning == 1 }
    }

    @Test
    fun renameKeepsALocalAlias() {
        open()
        settingsTab()
        tap(text(R.string.ble_name_set))
        compose.onNode(hasSetTextAction()).performTextReplacement("Front gun")
        compose.onNodeWithText(text(R.string.ok)).performClick()
        waitUntil { compose.exists("Front gun") }
        assertTrue(AppConfig.bleNameData!!.contains(""""mac":"$mac","name":"Front gun""""))
    }

    @Test
    fun changeTheDevicePassword() {
        open()
        settingsTab()
        tap(text(R.string.reset_password))
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("123456")
        // a new password shorter than 6 digits sends nothing and leaves the dialog open
        fields[1].performTextInput("6543")
        // The dialog runs past the small test screen's bottom edge, so OK is invoked rather than touched.
        compose.onNodeWithText(text(R.string.ok)).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        assertFalse(0x8D in gun.commands)
        fields[1].performTextReplacement("654321")
        compose.onNodeWithText(text(R.string.ok)).performSemanticsAction(SemanticsActions.OnClick)
        waitUntil { gun.password == "654321" }
        waitUntil { AppConfig.blePwdData!!.contains(""""mac":"$mac","pwd":"654321"""") }
        assertEquals(text(R.string.update_pwd_successful_hint), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backClosesAndDisconnectsAndADroppedLinkCloses() {
        var screen = open()
        assertTrue(gun.connected)
        // recreated for a configuration change, the screen keeps the link
        screen.recreate()
        waitUntil { compose.exists("10203") }
        assertTrue(gun.connected)
        screen.onActivity { it.onBackPressedDispatcher.onBackPressed(); assertTrue(it.isFinishing) }
        screen.close()
        waitUntil { !gun.connected }

        BleWorld.setUp()
        screen = open()
        gun.dropLink()
        var finishing = false
        waitUntil { screen.onActivity { finishing = it.isFinishing }; finishing }
    }

    private fun node(label: String, i: Int = 0) = compose.onAllNodesWithText(label)[i]

    /** Invokes the click handler of the wheel row [label] (a touch did not reach these rows under Robolectric). */
    private fun pick(label: String) = compose.onNode(hasText(label) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)

    /** The on/off switch at the end of the setting row titled [label]. */
    private fun switchOf(label: String) = compose.onNode(hasClickAction() and hasParent(hasText(label)))

    /**
     * Presses [dx], [dy] dp away from the centre of the node showing [label] (the touch may land outside it) and
     * releases on a later frame: these hand-drawn controls act on what a frame saw of press and release.
     */
    private fun press(label: String, dx: Int = 0, dy: Int = 0) {
        val id = node(label).performScrollTo().fetchSemanticsNode().id
        val same = compose.onNode(SemanticsMatcher("node $id") { it.id == id })
        same.performTouchInput { down(center + Offset(dx.dp.toPx(), dy.dp.toPx())) }
        compose.waitForIdle()
        same.performTouchInput { up() }
        compose.waitForIdle()
    }

    /**
     * Turns the wheel holding [label] by [rows] rows of [rowDp] (positive: to later entries), slowly so it snaps to
     * the nearest; [below] names the row under the wheel, scrolled into view first (scrolling to a wheel row turns the wheel).
     */
    private fun turnWheel(label: String, rows: Int, rowDp: Float, sheet: Boolean = false, below: String? = null) =
        compose.onNode(hasText(label) and if (sheet) !hasClickAction() else hasClickAction())
            .also { below?.let { node(it).performScrollTo() } }
            .performTouchInput { swipe(center, center - Offset(0f, (rows * rowDp + 8).dp.toPx()), 1500) }

    /** Waits for [cond], letting the screen compose in between (the looper alone does not run its frames). */
    private fun until(cond: () -> Boolean) = waitUntil { compose.waitForIdle(); cond() }

    private fun showsAfter(label: String, cond: () -> Boolean) { until(cond); until { compose.exists(label) } }

    @Test
    fun selectorBurstAndAugTwoStageOnV3() {
        open()
        gun.semiMode = 5
        settingsTab()
        tap(text(R.string.selector))
        // Auto picker -> its sheet -> one row on (AUTO -> BURST) -> Done.
        pick("AUTO")
        until { compose.exists(text(R.string.auto_mode_set)) }
        turnWheel("AUTO", 1, 40f, sheet = true)
        compose.onNodeWithText(text(R.string.done)).performClick()
        // The burst panel appears once the gun reports auto = BURST; a tap on the fifth round sets 5.
        showsAfter("3") { gun.autoMode == 4 && gun.semiMode == 5 }
        press("3", 2 * 28)
        showsAfter("5") { gun.burst == 5 }
        // Semi is AUG on this V3: its first stage switches from SEMI to BURST, the whole AUG block is written.
        compose.onAllNodes(hasText(text(R.string.burst)) and hasClickAction())[0].performScrollTo().performClick()
        until { gun.aug.toList() == listOf(50, 70, 2, 3, 50, 70, 1, 3) && gun.commands.last() == 0x76 }
    }

    @Test
    fun triggerPreCockBoostAndRofOnV3() {
        open()
        // A boost above 127 ms: the wheel opens on the gun's value and leaves it as it is.
        gun.preCockMode = 2; gun.preCockBoost = 150
        settingsTab()
        until { compose.exists("150") }
        pick("151")
        until { gun.preCockBoost == 151 }
        switchOf(text(R.string.pre_cooking_mode)).performScrollTo().performClick()
        until { gun.preCockMode == 0 && !compose.exists("151") }

        // V3 on new firmware: a 20..100 slider, sent as 20..80; below 20 asks first.
        tap(text(R.string.trigger))
        press(text(R.string.arr_compress_low))
        showsAfter("100") { gun.triggerSensitivity == 80 }
        press(text(R.string.arr_compress_high))
        compose.onNodeWithText(text(R.string.ok)).performClick()
        showsAfter("1") { gun.triggerSensitivity == 1 }

        tap(text(R.string.rof_control))
        press(text(R.string.max))
        showsAfter("100%") { gun.rof == 0 }
        // a tap at 0.74 of the bar picks the sixth of its seven segments; the bar is inset 4 dp
        // more than the Min and Max labels below it
        val min = node(text(R.string.min)).fetchSemanticsNode().boundsInRoot
        val max = node(text(R.string.max)).fetchSemanticsNode().boundsInRoot
        val y = node("100%").fetchSemanticsNode().boundsInRoot.center.y
        compose.onRoot().performTouchInput {
            val start = min.left - 4.dp.toPx()
            down(Offset(start + (max.right + 4.dp.toPx() - start) * 0.74f, y))
        }
        compose.waitForIdle()
        compose.onRoot().performTouchInput { up() }
        showsAfter("90%") { gun.rof != 0 }
    }

    @Test
    fun sniperMagazineBoltCatchAndStageTriggerOnV2FourPin() {
        open(R.string.kestrel_v2, "ACES05-01")
        gun.semiMode = 7
        settingsTab()
        tap(text(R.string.selector))
        // Semi is SNIPER: the dial shows the gun's 1 s; a touch at twelve o'clock picks 2 s.
        until { compose.exists("1\ts") }
        press("1\ts", 0, -50)
        showsAfter("2\ts") { gun.sniperDelay == 20 }

        switchOf(text(R.string.round_limit)).performScrollTo().performClick()
        showsAfter("30") { gun.roundLimit == 1 }
        turnWheel("30", 2, 25.6f, below = text(R.string.real_gun))
        until { gun.roundLimit == 3 }
        // The bolt catch (4-pin only) takes the same setting: 160, and the magazine wheel goes.
        switchOf(text(R.string.real_gun)).performScrollTo().performClick()
        until { gun.roundLimit == 160 && !compose.exists("30") }

        // V2: a five-stage bar, its top end is 5.
        tap(text(R.string.trigger))
        press(text(R.string.arr_compress_low))
        until { gun.triggerSensitivity == 5 }
    }

    @Test
    fun gelBallIntervalAndActiveBrakingOnV3Se() {
        open(R.string.kestrel_v3_se, "ACES06-01")
        gun.gelBallTime = 10
        settingsTab()
        until { gun.commands.containsAll(listOf(0xB1, 0xB9)) && compose.exists(text(R.string.active_braking_content)) }
        tap(text(R.string.gel_ball_motor))
        until { compose.exists("10") }
        turnWheel("10", 2, 25.6f, below = text(R.string.active_braking))
        until { gun.gelBallTime == 12 }
        switchOf(text(R.string.active_braking)).performScrollTo().performClick()
        until { gun.activeBraking == 2 && !compose.exists(text(R.string.active_braking_content)) }
    }

    @Test
    fun phonePresetsSendOnlyWhatDiffersAndAddCopiesTheCurrent() {
        // Two presets stored for this gun: the chosen one, and "Rapid" (burst 5, trigger 80, the rest as the gun).
        val rapid = QuickSettingBean("Rapid", burst = 5, triggerSensitivity = 80, preCockingBoost = 1, rofControl = 100, sniperDelay = 10)
        val app = ApplicationProvider.getApplicationContext<ESHOOTERApplication>()
        val key = "kestrel_mac_setting:$mac"
        app.putPrefString(key, GSON.toJson(listOf(QuickSettingAdapterBean(isChosen = true), QuickSettingAdapterBean(quickSettingBean = rapid))))
        open()
        settingsTab()
        // The chosen preset takes the gun's settings as they are read.
        until { app.getPrefString(key)!!.contains(""""triggerSensitivity":3""") && compose.exists("Rapid") }
        tap(text(R.string.trigger))
        val sent = gun.commands.size
        compose.onNodeWithText("Rapid").performClick()
        until { compose.onAllNodes(hasSetTextAction() and hasText("Rapid")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text(R.string.save)).performClick()
        showsAfter("100") { gun.burst == 5 && gun.triggerSensitivity == 80 }
        val writes = setOf(0xA0, 0xA1, 0xA2, 0xA4, 0xA6, 0xA7, 0xAB, 0xE8, 0x80, 0x40, 0x82, 0x84)
        assertEquals(listOf(0xA4, 0xE8), gun.commands.drop(sent).filter { it in writes }.sorted())
        // Adding copies the current preset under a new name and chooses it.
        compose.onNode(hasClickAction() and hasParent(hasText(text(R.string.quick_settings)))).performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Copy")
        compose.onNodeWithText(text(R.string.save)).performClick()
        until { !compose.exists(text(R.string.save)) && compose.exists("Copy") }
        // (its burst is left out: a read answered between the two writes may still hold the old one)
        val stored = GSON.fromJson(app.getPrefString(key), Array<QuickSettingAdapterBean>::class.java)
        val copy = stored.last()
        val from = stored.single { it.quickSettingBean.name == "Rapid" }
        assertEquals(listOf(true, false, 80), listOf(copy.isChosen, from.isChosen, copy.quickSettingBean.triggerSensitivity))
    }

    @Test
    fun deletingAPresetThatIsNotChosenKeepsTheChosenOneCurrent() {
        val rapid = QuickSettingBean("Rapid", burst = 5, triggerSensitivity = 80, preCockingBoost = 1, rofControl = 100, sniperDelay = 10)
        val app = ApplicationProvider.getApplicationContext<ESHOOTERApplication>()
        val key = "kestrel_mac_setting:$mac"
        app.putPrefString(key, GSON.toJson(listOf(QuickSettingAdapterBean(quickSettingBean = rapid),
            QuickSettingAdapterBean(isChosen = true), QuickSettingAdapterBean(quickSettingBean = QuickSettingBean("Other")))))
        open()
        settingsTab()
        until { app.getPrefString(key)!!.contains(""""triggerSensitivity":3""") && compose.exists("Other") }
        compose.onNodeWithText("Other").performClick()
        compose.onNodeWithText(text(R.string.quick_settings_delete)).performClick()
        until { !compose.exists("Other") }
        // What the gun reads back from now on goes to the chosen preset; "Rapid" keeps its own values.
        tap(text(R.string.trigger))
        press(text(R.string.arr_compress_low))
        fun stored() = GSON.fromJson(app.getPrefString(key), Array<QuickSettingAdapterBean>::class.java).toList()
        until { stored().single { it.isChosen }.quickSettingBean.triggerSensitivity == 80 }
        assertEquals(5, stored().single { it.quickSettingBean.name == "Rapid" }.quickSettingBean.burst)
    }

    @Test
    fun deviceSlotsAreChosenOnTheGunAndNamedOnThePhone() {
        open(R.string.kestrel_v2_se, "ACES04-01")
        settingsTab()
        until { gun.commands.contains(0xB2) && compose.exists("2") }
        compose.onNode(hasText("2") and hasClickAction()).performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Field")
        compose.onNodeWithText(text(R.string.save)).performClick()
        showsAfter("Field") { gun.quickSettingIndex == 1 }
        val slots = ApplicationProvider.getApplicationContext<ESHOOTERApplication>().getPrefString("kestrel_mac_setting_from_device:$mac")
        assertEquals("""{"chosenIndex":1,"names":["1","Field","3"]}""", slots)
    }

    private fun sensorTab() = compose.onNodeWithText(text(R.string.arr_sensor)).performClick()

    @Test
    fun sensorTestModeAndRedCalibrationOnV2() {
        val screen = open(R.string.kestrel_v2, "ACES01-01")
        sensorTab()
        gun.gear = 1; gun.magazineStatus = 17
        switchOf(text(R.string.sensor_test_mode)).performScrollTo().performClick()
        showsAfter(text(R.string.arr_open_type_on)) { gun.testMode }
        val gear = { var g: GearStatus? = null; screen.onActivity { g = it.viewModel.sensorViewModel.gearStatus }; g }
        assertEquals(GearStatus.BREAK, gear())
        gun.gear = 2; gun.magazineStatus = 0
        gun.sendTestResult()
        showsAfter(text(R.string.arr_open_type_off)) { true }
        assertEquals(GearStatus.TOOTH, gear())

        // Calibration: test mode off, the tip, OK -> 73; the result arrives and test mode is on again.
        switchOf(text(R.string.calibration_mode)).performScrollTo().performClick()
        showsAfter(text(R.string.calibration)) { !gun.testMode }
        tap(text(R.string.calibration))
        compose.onNodeWithText(text(R.string.ok)).performClick()
        until { gun.commands.contains(0x73) && gun.testMode }
        var result = listOf<Int>()
        screen.onActivity { with(it.viewModel.sensorViewModel.redCalibrationResponse) { result = listOf(trigger1, trigger2, mode1, mode2) } }
        assertEquals(listOf(300, 310, 1000, 2000), result)
    }

    @Test
    fun stepwiseCalibrationOnV3Se() {
        open(R.string.kestrel_v3_se, "ACES06-01")
        sensorTab()
        switchOf(text(R.string.calibration_mode)).performScrollTo().performClick()
        tap(text(R.string.calibration))
        compose.onNodeWithText("start").performClick()
        // Step 1 answered; each further step is asked for on the dialog, up to 4.
        showsAfter("100-110-120") { gun.commands.contains(0xB4) }
        for (step in 2..4) compose.onNodeWithText("click to next").performClick().also { until { gun.commands.count { it == 0xB4 } == step } }
        until { !compose.exists("click to next") }
        assertTrue(compose.exists("0400") && compose.exists("0410") && compose.exists("0420"))
    }

}
