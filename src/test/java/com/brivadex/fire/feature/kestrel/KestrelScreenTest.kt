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

/** K1-K9: the Kestrel gun screen, opened from the device list, over the gun stand-in. */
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
    private fun open(tile: Int = R.string.kestrel_v3, name: String = "ACES02-01", firstCal: Boolean = false): ActivityScenario<KestrelMainActivity> {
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
    fun k1OpenShowsVersionSignalBatteryAndTheUpdateNotice() {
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
    fun k2DashboardShowsTheGunsCountersTogglesUnitsAndResets() {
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
        waitUntil { gun.commands.containsAll(listOf(0xEA, 0xEC, 0x86)) }
    }

    @Test
    fun k3DeviceWarningsAndTheFirstCalibrationWarning() {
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
    fun k4GearAndBatterySettingsAreWrittenAndReadBack() {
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
    fun k5RenameKeepsALocalAlias() {
        open()
        settingsTab()
        tap(text(R.string.ble_name_set))
        compose.onNode(hasSetTextAction()).performTextReplacement("Front gun")
        compose.onNodeWithText(text(R.string.ok)).performClick()
        waitUntil { compose.exists("Front gun") }
        assertTrue(AppConfig.bleNameData!!.contains(""""mac":"$mac","name":"Front gun""""))
    }

    @Test
    fun k6ChangeTheDevicePassword() {
        open()
        settingsTab()
        tap(text(R.string.reset_password))
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("123456")
        fields[1].performTextInput("654321")
        // The dialog runs past the small test screen's bottom edge, so OK is invoked rather than touched.
        compose.onNodeWithText(text(R.string.ok)).performSemanticsAction(SemanticsActions.OnClick)
        waitUntil { gun.password == "654321" }
        waitUntil { AppConfig.blePwdData!!.contains(""""mac":"$mac","pwd":"654321"""") }
        assertEquals(text(R.string.update_pwd_successful_hint), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun k9BackClosesAndDisconnectsAndADroppedLinkCloses() {
        var screen = open()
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

    /** Invokes the click handler of the wheel row [label] (rows of the small wheels are a few pixels wide here). */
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

    /** Turns the wheel holding [label] by [rows] rows of [rowDp] (positive: to later entries), slowly so it snaps to the nearest. */
    private fun turnWheel(label: String, rows: Int, rowDp: Float, horizontal: Boolean = false, sheet: Boolean = false) =
        compose.onNode(hasText(label) and if (sheet) !hasClickAction() else hasClickAction()).performTouchInput {
            val d = (rows * rowDp).dp.toPx() + 8.dp.toPx() * Integer.signum(rows)
            val end = if (horizontal) center - Offset(d, 0f) else center - Offset(0f, d)
            swipe(center, end, 1500)
        }

    private fun showsAfter(label: String, cond: () -> Boolean) { waitUntil(done = cond); waitUntil { compose.exists(label) } }

    @Test
    fun k4SelectorBurstAndAugTwoStageOnV3() {
        open()
        gun.semiMode = 5
        settingsTab()
        tap(text(R.string.selector))
        // Auto picker -> its sheet -> one row on (AUTO -> BURST) -> Done.
        pick("AUTO")
        waitUntil { compose.exists(text(R.string.auto_mode_set)) }
        turnWheel("AUTO", 1, 40f, sheet = true)
        compose.onNodeWithText(text(R.string.done)).performClick()
        // The burst panel appears once the gun reports auto = BURST; a tap on the fifth round sets 5.
        showsAfter("3") { gun.autoMode == 4 && gun.semiMode == 5 }
        press("3", 2 * 28)
        showsAfter("5") { gun.burst == 5 }
        // Semi is AUG on this V3: its first stage switches from SEMI to BURST, the whole AUG block is written.
        compose.onAllNodes(hasText(text(R.string.burst)) and hasClickAction())[0].performScrollTo().performClick()
        waitUntil { gun.aug.toList() == listOf(50, 70, 2, 3, 50, 70, 1, 3) && gun.commands.last() == 0x76 }
    }

    @Test
    fun k4TriggerPreCockBoostAndRofOnV3() {
        open()
        // A boost above 127 ms: the wheel opens on the gun's value and leaves it as it is.
        gun.preCockMode = 2; gun.preCockBoost = 150
        settingsTab()
        waitUntil { compose.exists("150") }
        pick("151")
        waitUntil { gun.preCockBoost == 151 }
        switchOf(text(R.string.pre_cooking_mode)).performScrollTo().performClick()
        waitUntil { gun.preCockMode == 0 && !compose.exists("151") }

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
    }
}
