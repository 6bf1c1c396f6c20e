/*
 * Runs the tracer unit's Compose screens end to end against a simulated BLE unit from BleWorld.
 * Each test goes through openMain, which walks Home, then the device list, then
 * StrickerMainActivityNew. The test then makes the unit fire or report and polls until the shown
 * text, AppConfig, Room rows or the commands the unit received match. waitStarted captures the
 * activity that each tap started. off runs Room queries on a worker thread, and switchBeside and
 * settingsList find unlabeled controls by their position or their content. BleWorld is set up
 * inside openMain and torn down after every test, so each test must reach openMain first.
 */
package com.brivadex.fire.feature.stricker

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivadex.fire.ApiHost
import com.brivadex.fire.ESHOOTERApplication
import com.brivadex.fire.R
import com.brivadex.fire.exists
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.feature.main.view.MainActivity
import com.brivadex.fire.feature.ota.OtaScanActivity
import com.brivadex.fire.feature.search.DeviceListActivity
import com.brivadex.fire.feature.stricker.bean.BBParam
import com.brivadex.fire.feature.stricker.bean.FlameMode
import com.brivadex.fire.feature.stricker.bean.FlameModeValueMap
import com.brivadex.fire.feature.stricker.bean.StrickerGroup
import com.brivadex.fire.feature.stricker.bean.StrickerItem
import com.brivadex.fire.feature.stricker.bean.StrickerSpeed
import com.brivadex.fire.feature.stricker.bean.WorkMode
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.stubs.devices.BleWorld
import com.brivadex.fire.stubs.devices.StrickerUnit
import com.brivadex.fire.waitUntil
import com.github.mikephil.charting.charts.Chart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.YearMonth

/** The tracer unit's screens, reached from the device list as the app joins them. */
@RunWith(AndroidJUnit4::class)
class StrickerJobsTest {
    /**
     * The empty rule hosts no activity; its finders act on whatever ActivityScenario has launched.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The one address every simulated unit uses; the rename step looks for it in the stored alias
     * JSON.
     */
    private val mac = "AA:BB:CC:DD:EE:02"
    private fun text(id: Int) = ApplicationProvider.getApplicationContext<ESHOOTERApplication>().getString(id)

    @Before
    fun api() { ApiHost.api }

    /**
     * Pairs with BleWorld.setUp() in openMain and runs after every test.
     */
    @After
    fun tearDown() = BleWorld.tearDown()

    private fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

    private fun <A : Activity> ActivityScenario<A>.waitStarted(): Intent {
        var next: Intent? = null
        // onActivity runs on the main thread and takes the started intent from the shadow, so the
        // loop ends at the first intent the tap produced.
        waitUntil { onActivity { next = it.next() }; next != null }
        return next!!
    }

    /**
     * The unit's Home tile (Flare bt, or its Smoky row) -> the device list it opens,
     * tap the unit -> the started StrickerMainActivityNew, launched while the unit stays connected.
     */
    private fun openMain(unit: StrickerUnit): ActivityScenario<StrickerMainActivityNew> {
        BleWorld.setUp()
        BleWorld.add(unit)
        val home = ActivityScenario.launch(MainActivity::class.java)
        // A Smoky unit is reached through its own Home row, so the tile text follows unit.smoke;
        // the scroll comes before the click because the tile may start off screen.
        compose.onAllNodesWithText(text(if (unit.smoke) R.string.flare_bt_smoke else R.string.flare_bt))[0].performScrollTo().performClick()
        val opened = home.waitStarted()
        home.close()
        // The list is launched from the captured intent, so it keeps the extras Home put on it.
        val list = ActivityScenario.launch<DeviceListActivity>(opened)
        waitUntil { compose.exists(unit.name) }
        compose.onNodeWithText(unit.name).performClick()
        val next = list.waitStarted()
        assertEquals(StrickerMainActivityNew::class.java.name, next.component!!.className)
        list.close() // leaves the link up (the data source outlives the list)
        assertTrue(unit.connected)
        // The main screen is launched from the list's own intent, with the extras the app gives
        // it.
        return ActivityScenario.launch(next)
    }

    /** Room refuses the main thread; the test thread is Robolectric's main thread. */
    private fun <T> off(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * Used where one value appears both in a row and in a total, so the count tells the two places
     * apart.
     */
    private fun count(s: String) = compose.onAllNodesWithText(s).fetchSemanticsNodes().size

    private fun SemanticsNodeInteraction.textColor(): Color {
        val out = mutableListOf<TextLayoutResult>()
        // The layout action fills out with the laid-out text, whose style holds the resolved
        // colour. action!! throws when the node is not text.
        fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!.invoke(out)
        return out[0].layoutInput.style.color
    }

    /**
     * True when any node showing s is drawn in Color.Red, the colour the energy warning gives a
     * row.
     */
    private fun anyRed(s: String) = compose.onAllNodesWithText(s).let { n ->
        (0 until n.fetchSemanticsNodes().size).any { n[it].textColor() == Color.Red }
    }

    /**
     * A depth-first walk that collects every view of type, the root included; the charts are
     * classic Views found under the decor view.
     */
    private fun <T : View> View.find(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).find(type) } } ?: emptyList())

    @Test
    fun shotsAreListedWithTotalsUnitsAndCharts() {
        val unit = StrickerUnit(mac)
        val main = openMain(unit)
        // A 100 m/s shot from the unit is listed as 92.00.
        unit.fire(100f)
        // The 100 ms gap gives the second shot 1000 / 100 = 10 shots per second; the first shot
        // has no earlier one, so it has no rate.
        unit.fire(50f, gapMs = 100)
        // shot 1: 92.00 m/s, no rate, 1.06 J; shot 2: 46.00 m/s, 10 RPS, 0.26 J; newest first
        waitUntil { compose.exists("46.00") && compose.exists("92.00") }
        assertTrue(compose.exists("10.00") && compose.exists("1.06") && compose.exists("0.26"))
        // The average is (92 + 46) / 2 = 69.00.
        assertTrue(compose.exists("69.00")) // AVG velocity
        compose.onNodeWithText(text(R.string.max)).performClick()
        waitUntil { count("92.00") == 2 } // row + MAX total
        compose.onNodeWithText(text(R.string.min)).performClick()
        waitUntil { count("46.00") == 2 }

        // unit choice: velocity column -> ft/s
        compose.onAllNodesWithText(text(R.string.m_s))[0].performClick()
        // The first ft/s node is the menu entry. After the switch, 92 m/s reads 301.83 and 46 m/s
        // reads 150.92.
        compose.onAllNodesWithText(text(R.string.ft_s)).onFirst().performClick()
        waitUntil { compose.exists("301.83") && compose.exists("150.92") }
        // The choice is kept globally in AppConfig, with 1 standing for ft/s.
        assertEquals(1, AppConfig.unitMuzzleVelocity)

        // chart tab: the line and bar charts get one entry per shot
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))[1].performSemanticsAction(SemanticsActions.OnClick)
        var charts = emptyList<Chart<*>>()
        // waitForIdle lets the tab switch compose before each search, because the charts only
        // exist once the chart tab is shown.
        waitUntil { compose.waitForIdle(); main.onActivity { charts = it.window.decorView.find(Chart::class.java) }; charts.isNotEmpty() }
        val entries = charts.map { it.data?.entryCount }
        // Two shots were fired, so every chart must hold exactly 2 entries.
        assertTrue("chart entries $entries", entries.all { it == 2 })
    }

    @Test
    fun bbWheelsAndEnergyWarningRecomputeAndMarkRows() {
        val unit = StrickerUnit(mac)
        val main = openMain(unit)
        unit.fire(100f)
        // 1.06 J is the 92 m/s shot at the default 0.25 g weight.
        waitUntil { compose.exists("1.06") }
        // BB sheet: weight 0.25 g -> 0.20 g (last wheel 5 -> 0)
        compose.onNodeWithText("0.25 g").performClick()
        // The weight wheels are the last pickers in the sheet; scrolling the final one to index 0
        // turns the 5 in 0.25 into 0, giving 0.20 g.
        compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().size.let { n ->
            compose.onAllNodes(hasScrollToIndexAction())[n - 1].performScrollToIndex(0)
        }
        compose.onNodeWithText(text(R.string.done)).performClick()
        // Energy scales with weight: 1.058 x 0.20 / 0.25 ≈ 0.85 J, and the old 1.06 must be gone.
        waitUntil { compose.exists("0.85") && compose.exists("0.2 g") }
        assertFalse(compose.exists("1.06"))
        assertTrue(AppConfig.strickerBBParam!!.contains("0.2"))
        // 0.85 J is still under the 1.44 J warning, so no row is red yet.
        assertFalse(anyRed("0.85"))

        // energy warning 1.44 J -> 0.44 J: the row goes red
        compose.onAllNodesWithText(text(R.string.Muzzle_Energy))[0].performClick()
        // Here the third-from-last picker goes to 0, which turns the 1.44 warning into 0.44.
        compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().size.let { n ->
            compose.onAllNodes(hasScrollToIndexAction())[n - 3].performScrollToIndex(0)
        }
        compose.onNodeWithText(text(R.string.done)).performClick()
        // The warning is stored as text, so it is parsed and compared within 0.001.
        waitUntil { AppConfig.strickerEnergyWarning?.toFloatOrNull()?.let { kotlin.math.abs(it - 0.44f) < 0.001f } == true }
        // 0.85 J now exceeds 0.44 J, so the row must turn red.
        waitUntil { anyRed("0.85") }

        // the stored BB setting is shown when the screen is opened anew
        main.close()
        // A bare intent with no extras still shows 0.2 g, so the weight comes from the stored
        // setting.
        ActivityScenario.launch<StrickerMainActivityNew>(Intent(BleWorld.app, StrickerMainActivityNew::class.java)).use {
            waitUntil { compose.exists("0.2 g") }
        }
    }

    @Test
    fun saveClearBBCounterToolbarAndFirmwarePrompt() {
        ApiHost.api.addFirmware("6", 8, ByteArray(16)) // newer than this unit only: the other tests use version 25+
        // bbTotal 40 must read 41 after the one shot fired below.
        val unit = StrickerUnit(mac).apply { version = 7; reportsBB = true; bbTotal = 40 }
        val main = openMain(unit)
        // toolbar: version and battery read from the unit; a newer firmware is offered
        waitUntil { compose.exists("7") }
        // 0x12 and 0x33 are the version and battery request codes checked in StrickerRulesTest.
        waitUntil { unit.commands.containsAll(listOf(0x12, 0x33)) }
        main.onActivity { assertEquals(80, it.viewModel.battery) }
        // The firmware added above has version 8, which is above the unit's 7, so it is offered.
        waitUntil { compose.exists("New version") }

        unit.fire(100f)
        waitUntil { compose.exists("92.00") }
        assertTrue(compose.exists("41")) // BB counter: total
        compose.onNodeWithText(text(R.string.save)).performClick()
        compose.onAllNodes(hasText(text(R.string.save)) and hasClickAction())[1].performClick() // the dialog's confirm button
        // The save lands in Room asynchronously, so the test polls off the main thread until one
        // month holds one group with a non-empty item list.
        waitUntil { off { StrickerUtil.getYearMonthList().singleOrNull()?.let { StrickerUtil.getStrickerGroupsWithYearMonth(it.id).singleOrNull() }
            ?.let { StrickerUtil.getStrickerItems(it.id).singleOrNull()?.strickerItems?.isNotEmpty() } } == true }
        val month = off { StrickerUtil.getYearMonthList() }.single()
        // YearMonth.toString() gives the yyyy-MM key under which the month is stored.
        assertEquals(YearMonth.now().toString(), month.yearMonth)
        val group = off { StrickerUtil.getStrickerGroupsWithYearMonth(month.id) }.single()
        assertEquals(92f, off { StrickerUtil.getStrickerItems(group.id) }.single().strickerItems.single().muzzleVelocity0, 0.001f)

        compose.onNodeWithText(text(R.string.clear)).performClick()
        waitUntil { !compose.exists("92.00") }

        // OK is the firmware prompt's button, and it starts the OTA scan screen.
        compose.onNodeWithText("OK").performClick()
        assertEquals(OtaScanActivity::class.java.name, main.waitStarted().component!!.className)
    }

    @Test
    fun historyByMonthWithSwitchSelectDeleteAndDetail() {
        val unit = StrickerUnit(mac)
        val main = openMain(unit)
        // two saved sessions in this month
        val month = off { StrickerUtil.getYearMonthId(YearMonth.now().toString()) }
        // Each pass inserts one session, and frame(v) feeds the same setData path as a live shot.
        // 100 and 50 show as 92.00 and 46.00.
        for (v in listOf(100f, 50f)) off {
            val group = StrickerGroup(month, BBParam())
            val item = StrickerItem().apply { setData(StrickerSpeed(frame(v)), BBParam()) }
            group.updateData(item); group.initDate()
            val id = StrickerUtil.insertStrickerGroup(group)
            // The items take the group id returned by the insert before they are stored.
            StrickerUtil.insertStrickerGroupItem(listOf(item.apply { groupId = id }))
        }
        // The history icon is a clickable node with an empty description, second in the list.
        compose.onAllNodes(hasContentDescription("") and hasClickAction())[1].performClick() // history icon
        val opened = main.waitStarted()
        fun shown() = compose.exists(YearMonth.now().toString()) && compose.exists("92.00") && compose.exists("46.00")
        // the saved groups show on every opening
        repeat(8) { ActivityScenario.launch<StrickerHistoryActivity>(opened).use { waitUntil { shown() } } }
        // This last launch stays open for the detail and delete steps.
        val history = ActivityScenario.launch<StrickerHistoryActivity>(opened)
        waitUntil { shown() }

        compose.onNodeWithText("92.00").performClick()
        val detail = history.waitStarted()
        assertEquals(StrickerHistoryDetailActivityNew::class.java.name, detail.component!!.className)
        // Each session holds one shot, so tapping its value opens the detail in AVG mode.
        assertEquals("AVG", detail.getStringExtra("dataType"))
        ActivityScenario.launch<StrickerHistoryDetailActivityNew>(detail).use {
            // 1.06 J is the energy of the 92.00 session at the default weight.
            waitUntil { compose.exists("1.06") }
        }

        // select one, then all, then delete
        val checks = hasContentDescription("") and hasClickAction() and hasAnyAncestor(hasScrollAction())
        // The checks are description-less clickables inside the scrolling list; searching the
        // unmerged tree reaches nodes that are merged into their row.
        compose.onAllNodes(checks, useUnmergedTree = true)[0].performClick()
        // Select all is only shown once a first item has been selected.
        waitUntil { compose.exists(text(R.string.select_all)) }
        compose.onNodeWithText(text(R.string.select_all)).performClick()
        compose.onNodeWithText(text(R.string.quick_settings_delete)).performClick()
        waitUntil { !compose.exists("92.00") && !compose.exists("46.00") }
        // Once every group of the month is deleted, the month itself leaves the list.
        assertTrue(off { StrickerUtil.getYearMonthList() }.isEmpty())
    }

    private fun frame(v: Float): ByteArray {
        // Same layout as shot() in StrickerRulesTest: count 1, a 100 ms gap, then the velocity in
        // hundredths with the high byte first. 100f gives 10000, which is bytes 0x27 0x10.
        val s = Math.round(v * 100)
        return byteArrayOf(0xCC.toByte(), 0x0E, 0x24, 0x45, 0x03, 0x32, 0, 1, 0, 100, (s shr 8).toByte(), s.toByte(), 0x33)
    }

    /** Opens the settings screen from the main screen's "Setting" tile. */
    private fun openSettings(unit: StrickerUnit): ActivityScenario<StrickerSettingActivityNew> {
        val main = openMain(unit)
        compose.onNodeWithText(text(R.string.setting)).performClick()
        val next = main.waitStarted()
        assertEquals(StrickerSettingActivityNew::class.java.name, next.component!!.className)
        main.moveToState(Lifecycle.State.CREATED) // stopped behind the settings, as in the app
        return ActivityScenario.launch(next)
    }

    /** The settings list (the main screen stays open behind it, holding the link). */
    private fun settingsList() = compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(
        listOf(R.string.stricker_speed_only, R.string.smoke_mode, R.string.mode_selection, R.string.flame_adjust,
            R.string.brightness, R.string.sensor_test_mode, R.string.reset).map { hasText(text(it)) }.reduce { a, b -> a or b }))

    /** Taps the switch on the row of [label] (the label, or its row, is not the switch): the rightmost tappable on its line. */
    private fun switchBeside(label: Int) {
        // The label's vertical centre picks the row.
        val y = compose.onNodeWithText(text(label)).fetchSemanticsNode().boundsInRoot.center.y
        // Switches are clickables with no Text property. Candidates are ranked by vertical
        // distance in 20 px bands, then by largest x, so the rightmost control in the label's band
        // is clicked.
        val toggles = compose.onAllNodes(hasClickAction() and SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config }, useUnmergedTree = true)
        (0 until toggles.fetchSemanticsNodes().size)
            .map { it to toggles[it].fetchSemanticsNode().boundsInRoot.center }
            .minWith(compareBy({ (kotlin.math.abs(it.second.y - y) / 20).toInt() }, { -it.second.x }))
            .let { toggles[it.first].performClick() }
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi") // the rename dialog's field re-measures without end on larger screens here
    fun settingsReadOnResumeAndPullSpeedOnlyRenameResetLowBattery() {
        // Brightness 20 on the unit reads as 0.2 in the view model.
        val unit = StrickerUnit(mac).apply { version = 31; brightness = 20 }
        val settings = openSettings(unit)
        // 0x12 and 0x06 are the version and data reads; 0x10 and 0x42 are also requested when the
        // screen resumes.
        waitUntil { unit.commands.containsAll(listOf(0x12, 0x10, 0x06, 0x42)) }
        settingsList().performScrollToNode(hasText(text(R.string.version)))
        waitUntil { compose.exists("31") }
        settings.onActivity { assertEquals(0.2f, it.viewModel.brightness, 0.001f) }
        // The count of data reads so far lets the pull-to-refresh below be shown to add one more.
        val reads = unit.commands.count { it == 0x06 }
        settingsList().performScrollToIndex(0)
        // The list is scrolled to the top first so the swipe refreshes the list instead of
        // scrolling it.
        settingsList().performTouchInput { swipeDown() }
        waitUntil { unit.commands.count { it == 0x06 } > reads }

        // rename: a local alias for this unit's address
        compose.onAllNodesWithText(unit.name).onLast().performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Range unit")
        compose.onNodeWithText(text(R.string.ok)).performClick()
        waitUntil { compose.exists("Range unit") }
        // The alias is saved as JSON that pairs the mac with the new name.
        assertTrue(AppConfig.bleNameData!!.contains(""""mac":"$mac","name":"Range unit""""))

        // speed-only: sent, acknowledged, and the light settings go away
        switchBeside(R.string.stricker_speed_only)
        waitUntil { unit.speedOnly }
        waitUntil { !compose.exists(text(R.string.mode_selection)) }
        switchBeside(R.string.stricker_speed_only)
        waitUntil { !unit.speedOnly }
        waitUntil { compose.exists(text(R.string.mode_selection)) }

        // low-battery toggle stays in the app; reset brings the unit's defaults back on screen
        settingsList().performScrollToNode(hasText(text(R.string.reset)))
        settings.onActivity { assertTrue(it.viewModel.lowBatteryOpen) }
        compose.onNodeWithText(text(R.string.reset)).performClick()
        // 0x11 is the reset code, and the simulated unit goes back to brightness 70.
        waitUntil { unit.commands.contains(0x11) && unit.brightness == 70 }
        // 70 reads back as 0.7, the same divide-by-100 scale as 20 to 0.2 above.
        waitUntil { var b = 0f; settings.onActivity { b = it.viewModel.brightness }; b == 0.7f }
    }

    @Test
    fun smokeWorkModeFlameColoursAndSensorTestOnASmokyUnit() {
        // fanTime 30 and heatTime 12 are the values read back below; workMode 3 starts the unit in
        // its smoke state.
        val unit = StrickerUnit(mac, name = "Smoky 01").apply { workMode = 3; lightMode = 0; fanTime = 30; heatTime = 12 }
        val settings = openSettings(unit)
        // smoke state, then fan and heat times (the generator is on)
        waitUntil { unit.commands.containsAll(listOf(0x42, 0x46, 0x48)) }
        // Both times are packed into one number: 30 x 100 + 12 = 3012.
        waitUntil { var f = 0; settings.onActivity { f = it.viewModel.fanTime * 100 + it.viewModel.heatTime }; f == 3012 }
        waitUntil { compose.exists(text(R.string.smoke_mode)) }

        // smoke off: sent, and the state read back
        switchBeside(R.string.smoke_mode)
        waitUntil { !unit.smokeOn }
        // on starts true, so the loop waits for a real read-back of false.
        waitUntil { var on = true; settings.onActivity { on = it.viewModel.smokeModeOpen }; !on }

        // work mode: drag light, then flame
        settingsList().performScrollToNode(hasText(text(R.string.drag_light)))
        compose.onNodeWithText(text(R.string.drag_light)).performClick()
        // Drag light is sent to the unit as work mode 4.
        waitUntil { unit.workMode == 4 }
        // the spacing picker (at the unit's 3) sits under the row of twelve dots: 20 dp high, 12 dp above and below
        val picker = SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange) and hasAnyDescendant(hasText("3"))
        // The picker is the horizontal scroller showing the unit's spacing value 3.
        waitUntil { compose.onAllNodes(picker).fetchSemanticsNodes().isNotEmpty() }
        val label = compose.onNodeWithText(text(R.string.drag_light)).fetchSemanticsNode().boundsInRoot
        val gap = compose.onNode(picker).fetchSemanticsNode().boundsInRoot.top - label.bottom
        // 12 + 20 + 12 = 44 dp, measured from the bottom of the label.
        assertTrue(gap >= with(compose.density) { 44.dp.toPx() })
        // then the flame colour modes (the unit answers each with its settings)
        settingsList().performScrollToNode(hasText(text(R.string.flame)))
        compose.onNodeWithText(text(R.string.flame)).performClick()
        // Flame is sent as work mode 1.
        waitUntil { unit.workMode == 1 }
        waitUntil { var m: WorkMode? = null; settings.onActivity { m = it.viewModel.workMode.value }; m == WorkMode.Flame }
        settingsList().performScrollToNode(hasText(text(R.string.rainbow)))
        compose.onNodeWithText(text(R.string.rainbow)).performClick()
        // Rainbow is light mode 8, and 0x0B is the rainbow-colour request.
        waitUntil { unit.lightMode == 8 && unit.commands.contains(0x0B) }
        settingsList().performScrollToNode(hasText(text(R.string.dynamic_rainbow)))
        compose.onNodeWithText(text(R.string.dynamic_rainbow)).performClick()
        waitUntil { unit.lightMode == 9 && unit.commands.contains(0x0D) }
        // quick colour changes: the last one reaches the unit even when it comes inside the
        // 50 ms window and nothing follows it
        settings.onActivity {
            // Two colour commands go out back to back; only the last one, 40, has to reach the
            // unit.
            for (rgb in listOf(10, 40)) it.viewModel.addCommand(
                CodeHelper.get().setLightModeAndColor(FlameModeValueMap[FlameMode.SingleColor]!!, rgb, rgb, rgb), false)
        }
        // Advancing the clock 100 ms, past the 50 ms window, lets the pending command go out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        waitUntil { unit.color.toList() == listOf(40, 40, 40) }

        // These are the sensor readings the test mode must show: 1 x 10 + 0 = 10.
        unit.light1 = 1; unit.light2 = 0
        settingsList().performScrollToNode(hasText(text(R.string.sensor_test_mode)))
        switchBeside(R.string.sensor_test_mode)
        waitUntil { var t = -1; settings.onActivity { t = it.viewModel.testData.let { d -> d.light1 * 10 + d.light2 } }; t == 10 }
    }
}
