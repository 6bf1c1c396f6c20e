/*
 * Drives the target-shooting screens end to end under Robolectric, with BleWorld supplying
 * SentryTargets that record the bytes they hear and can be hit. Each test walks from Home through
 * the target list, mode select and start-ready screens into one mode. The helpers chain:
 * pickTargets returns the ModelSelectActivity intent, openMode turns it into the chosen mode's
 * intent, and ready runs the countdown and returns the result screen's intent. Each step launches
 * the next screen from the intent the previous one started. Time passes only when the main looper
 * is idled, so waits go through until. Every screen goes through open so tearDown can close it.
 */
package com.brivadex.fire.feature.target

import android.app.Activity
import android.content.Intent
import android.media.SoundPool
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivadex.fire.ESHOOTERApplication
import com.brivadex.fire.R
import com.brivadex.fire.data.db.targetDb
import com.brivadex.fire.feature.main.view.MainActivity
import com.brivadex.fire.feature.target.duel.DuelModelResultActivity
import com.brivadex.fire.feature.target.duel.history.DuelModelHisotryInfoActivity
import com.brivadex.fire.feature.target.light.LightModelResultActivity
import com.brivadex.fire.feature.target.training.TrainingModeActivity
import com.brivadex.fire.feature.target.training.TrainingModelResultActivity
import com.brivadex.fire.feature.target.training.TrainingModelScoreActivity
import com.brivadex.fire.feature.target.training.history.TrainingModelHistoryActivity
import com.brivadex.fire.feature.target.training.history.TrainingModelScoreInfoActivity
import com.brivadex.fire.feature.target.util.BlueToothScanUtils
import com.brivadex.fire.feature.target.util.SoundPoolHelper
import com.brivadex.fire.feature.target.view.ScoreDialog
import com.brivadex.fire.feature.target.view.TargetAdapter
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.stubs.devices.BleWorld
import com.brivadex.fire.stubs.devices.SentryTarget
import com.brivadex.fire.stubs.devices.SentryTargets
import java.time.Duration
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
import org.robolectric.shadows.ShadowDialog

/** Target list, training, duel, light training, training history, through the Sentry stand-ins. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
class TargetJobsTest {
    /**
     * An empty rule attaches to whichever Compose activity is running, because ActivityScenario
     * launches the activities here, not the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Assigned only in pickTargets, so a test must pick targets before reading it.
     */
    private lateinit var air: SentryTargets

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<ESHOOTERApplication>().getString(id)
    /**
     * Only single digits give a well-formed address: mac(3) ends in "03", while mac(10) would end
     * in "010".
     */
    private fun mac(i: Int) = "AA:BB:CC:DD:EE:0$i"

    @Before
    fun setUp() {
        // Runs first because the scanner is pointed at BleWorld.adapter just below, and that
        // adapter comes from this call.
        BleWorld.setUp()
        // The app-wide scanner keeps the adapter of the first test's application; point it at this one's.
        BlueToothScanUtils::class.java.getDeclaredField("bluetoothAdapter\$delegate").apply { isAccessible = true }
            .set(BlueToothScanUtils.getInstance(), lazyOf(BleWorld.adapter))
        // The scanner singleton outlives the test's application, like the database, so its scan
        // state is reset as well.
        BlueToothScanUtils.getInstance().resetScan()
        targetDb.clearAllTables() // the app-wide database outlives each test's application
    }

    @After
    fun tearDown() {
        // Screens left open would keep hearing the next test's targets through the app-wide event bus.
        opened.reversed().forEach { runCatching { it.close() } }
        // Runs after the screens are closed, so no open screen is still using BleWorld's adapter
        // while it is torn down.
        BleWorld.tearDown()
    }

    /**
     * A getter rather than a stored value, so every read returns the current test's application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<ESHOOTERApplication>()
    /**
     * Filled only by open; tearDown closes these in reverse launch order, so the last screen
     * opened is closed first.
     */
    private val opened = mutableListOf<ActivityScenario<*>>()
    private fun <A : Activity> open(intent: Intent): ActivityScenario<A> = ActivityScenario.launch<A>(intent).also { opened += it }

    /** Lets the clock run in half seconds until [done] holds. */
    private fun until(done: () -> Boolean) {
        // Gives up after 80 rounds of 500 ms, which is 40 s of looper time. The check runs only
        // after an idle, so even a condition that already holds costs one half-second step.
        repeat(80) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (done()) return
        }
        throw AssertionError("condition not met")
    }

    /**
     * Robolectric's nextStartedActivity removes the intent it returns. A second call therefore
     * sees the next start, or null if there is none yet.
     */
    private fun <A : Activity> ActivityScenario<A>.started(): Intent? {
        var next: Intent? = null
        onActivity { next = shadowOf(it).nextStartedActivity }
        return next
    }

    /**
     * Polls until some start is recorded, then requires that first start to be [screen]. A
     * different activity started earlier fails the assertion. The intent is returned so the caller
     * can launch it with open.
     */
    private fun <A : Activity> ActivityScenario<A>.waitStarted(screen: Class<*>): Intent {
        var next: Intent? = null
        until { next = started(); next != null }
        assertEquals(screen.name, next!!.component!!.className)
        return next!!
    }

    /**
     * Runs on the activity's thread through onActivity, so the click's handlers run before this
     * returns.
     */
    private fun <A : Activity> ActivityScenario<A>.click(id: Int) = onActivity { it.requireViewById<View>(id).performClick() }
    private fun <A : Activity> ActivityScenario<A>.textOf(id: Int): String {
        var s = ""
        onActivity { s = it.requireViewById<TextView>(id).text.toString() }
        return s
    }

    /** The target list path: Home's tile, the target list, every target picked (sleep toggled on [sleepOf]), OK. */
    private fun pickTargets(tile: Int, vararg targets: SentryTarget, sleepOf: Int? = null): Intent {
        // The targets are registered with BleWorld before any screen opens, so the list can find
        // them. They are kept in air for later hits and checks.
        air = BleWorld.add(SentryTargets(*targets))
        val main = open<MainActivity>(Intent(app, MainActivity::class.java))
        // Takes the first node carrying the tile's text, since the text can match more than one
        // node.
        compose.onAllNodesWithText(text(tile))[0].performClick()
        val list = open<SelectTargetListActivity>(main.waitStarted(SelectTargetListActivity::class.java))
        // Home is closed here but stays in opened. Closing it again in tearDown does no harm,
        // because runCatching swallows any failure.
        main.close()
        // Finds the adapter position by mac, scrolls there and idles so the row gets bound.
        // Without this, findViewHolderForAdapterPosition returns null for an off-screen row and
        // the !! throws.
        fun row(mac: String, act: (View) -> Unit) {
            var at = 0
            list.onActivity {
                val rv = it.requireViewById<RecyclerView>(R.id.recycler_view)
                at = (rv.adapter as TargetAdapter).data.indexOfFirst { t -> t.mac == mac }
                rv.scrollToPosition(at)
            }
            shadowOf(Looper.getMainLooper()).idle()
            list.onActivity { act(it.requireViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(at)!!.itemView) }
        }
        var shown = 0
        // Waits until the list shows exactly as many rows as targets were added, for example 2 on
        // the training path.
        until { list.onActivity { shown = it.requireViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount }; shown == targets.size }
        // The sleep toggle is pressed inside the row before any row is picked. Only the target at
        // index sleepOf gets it.
        sleepOf?.let { i -> row(targets[i].address) { it.requireViewById<View>(R.id.target_sleep_toggle).performClick() } }
        // Idling after each click lets the selection counter update before the next row is
        // touched.
        targets.forEach { t -> row(t.address) { it.performClick() }; shadowOf(Looper.getMainLooper()).idle() }
        assertEquals("${targets.size}", list.textOf(R.id.selected))
        list.click(R.id.btn_ok)
        // OK must start ModelSelectActivity. Its intent carries the extras that
        // targetListPicksTargetsTogglesSleepAndOpensModeSelect checks.
        return list.waitStarted(ModelSelectActivity::class.java)
    }

    /** Mode select: brings [page] to the centre, presses start. */
    private fun openMode(select: Intent, page: Int, screen: Class<*>): Intent {
        // [page] is 0 for training, 1 for duel and 2 for light training in the tests below.
        val scenario = open<ModelSelectActivity>(select)
        // tapping the card peeking at the right edge centres it
        repeat(page) { compose.onRoot().performTouchInput { click(Offset(width - 25.dp.toPx(), centerY)) }; compose.waitForIdle() }
        compose.onNodeWithText(text(R.string.start_shooting)).performClick()
        return scenario.waitStarted(screen)
    }

    /** Start-ready screen: sets every target up, counts down, opens [screen]. */
    private fun ready(intent: Intent, screen: Class<*>): Intent {
        val ready = open<StartReadyActivity>(intent)
        var enabled = false
        // The start button stays disabled until every target has been set up, so enabling it is
        // the signal to continue.
        until { ready.onActivity { enabled = it.requireViewById<View>(R.id.btn_start_game).isEnabled }; enabled }
        assertTrue(air.targets.all { it.ready })
        ready.click(R.id.btn_start_game)
        // 100 ms is enough for the countdown to show its first value, but not enough for it to
        // tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The expected start value comes from the intent's startReadyTime extra; 5 is used only
        // when that extra is absent.
        assertEquals("${intent.getIntExtra("startReadyTime", 5)}", ready.textOf(R.id.start_time))
        return ready.waitStarted(screen)
    }

    /** The training path: two Sentry 1 targets in fixed mode, the ordinary one then the end target hit. */
    private fun playTraining(): ActivityScenario<TrainingModelScoreActivity> {
        // Two targets on page 0 lead to TrainingModeActivity.
        val mode = open<TrainingModeActivity>(
            openMode(pickTargets(R.string.sentry_1_pro, SentryTarget(mac(1)), SentryTarget(mac(2))), 0, TrainingModeActivity::class.java))
        assertEquals("2", mode.textOf(R.id.targetCount))
        mode.click(R.id.btn_start_game)
        val result = open<TrainingModelResultActivity>(
            ready(mode.waitStarted(StartReadyActivity::class.java), TrainingModelResultActivity::class.java))
        // Hits are counted only after every target reports standing, so the test waits for that
        // first.
        until { air.targets.all { it.standing } }
        // With two targets at indices 0 and 1, the other target is 1 - end: if the end target is
        // at 1, target 0 is hit first.
        val end = air.targets.indexOfFirst { it.targetType == 4 }
        assertTrue(air.hit(1 - end))
        // Idling here lets the ordinary hit be handled before the end target's hit, which ends the
        // run.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(air.hit(end))
        return open(result.waitStarted(TrainingModelScoreActivity::class.java))
    }

    @Test
    fun targetListPicksTargetsTogglesSleepAndOpensModeSelect() {
        // Only the second target is sleep-capable, and sleepOf = 1 toggles sleep on exactly that
        // one.
        val select = pickTargets(R.string.sentry_1_pro, SentryTarget(mac(1)), SentryTarget(mac(2), sleepCapable = true), sleepOf = 1)
        assertTrue(air[1].asleep)
        // 0xD0 is the byte toggleSleep places right after the phone id in TargetRulesTest's sleep
        // frame.
        assertEquals(0xD0, air[1].heard.last())
        // Each default is the opposite of the expected value, so each check also fails when the
        // extra is missing.
        assertTrue(select.getBooleanExtra("showInfinity", false))
        assertFalse(select.getBooleanExtra("canToggleSleep", true))
        // The sleeping target is still among the selected targets.
        assertEquals(setOf(mac(1), mac(2)), AppConfig.currentSelectTargets.map { it.mac }.toSet())
        openMode(select, 0, TrainingModeActivity::class.java)
    }

    @Test
    fun trainingCountsDownScoresHitsAndSaves() {
        // The SoundPool is read by reflection from the SoundPoolHelper object. Plays from earlier
        // tests are then cleared, so only this run's sounds count.
        val pool = SoundPoolHelper::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(SoundPoolHelper) as SoundPool
        shadowOf(pool).clearPlayed()
        val score = playTraining()
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.shooter) && shadowOf(pool).wasResourcePlayed(R.raw.beep))
        // iron target +10, end target 0
        assertEquals("10", score.textOf(R.id.pts))
        // Two shots, one per target.
        assertEquals("2", score.textOf(R.id.shoot_count))
        // containsAll ignores order and repeats, so this only checks that each target received all
        // three command bytes at some point.
        assertTrue(air.targets.all { it.heard.containsAll(listOf(0xC1, 0xC2, 0xCD)) })
        // Exactly one training record is saved, and its shot count matches the screen.
        assertEquals(listOf(2), targetDb.getTargetDao().getTrainingList().map { it.shootCount })
        // Save shows the score card, which a rotation rebuilds with the same player.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        score.click(R.id.save)
        shadowOf(Looper.getMainLooper()).idle()
        // After the rebuild, single() requires exactly one ScoreDialog, showing the same 10
        // points.
        score.recreate()
        score.onActivity { a ->
            val card = a.supportFragmentManager.fragments.filterIsInstance<ScoreDialog>().single()
            assertEquals("10", card.requireView().requireViewById<TextView>(R.id.pts).text.toString())
        }
    }

    @Test
    fun duelOfTwoMarksTheWinner() {
        // Four targets for two players, so each player gets two.
        val targets = Array(4) { SentryTarget(mac(it + 1)) }
        val mode = open<com.brivadex.fire.feature.target.duel.DuelModeActivity>(
            openMode(pickTargets(R.string.sentry_1_pro, *targets), 1, com.brivadex.fire.feature.target.duel.DuelModeActivity::class.java))
        mode.click(R.id.btn_player_count)
        shadowOf(Looper.getMainLooper()).idle()
        // The player-count dialog is closed with whatever it offers first, and the count that
        // results must be 2.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_done).performClick()
        assertEquals("2", mode.textOf(R.id.player_count))
        mode.click(R.id.btn_start_game)
        val result = open<DuelModelResultActivity>(
            ready(mode.waitStarted(StartReadyActivity::class.java), DuelModelResultActivity::class.java))
        until { air.targets.all { it.standing } }
        // player 1 (rgb 2) hits both of its targets, player 2 only its end target
        air.targets.indices.filter { air[it].rgb == 2 }.sortedBy { air[it].targetType }.forEach { air.hit(it); shadowOf(Looper.getMainLooper()).idle() }
        // For the second player, only the target with rgb 4 and targetType 6 is hit.
        air.hit(air.targets.indexOfFirst { it.rgb == 4 && it.targetType == 6 })
        val info = open<DuelModelHisotryInfoActivity>(result.waitStarted(DuelModelHisotryInfoActivity::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        info.onActivity { a ->
            val wins = a.supportFragmentManager.fragments.map { it.requireView().requireViewById<View>(R.id.is_win).visibility == View.VISIBLE }
            assertEquals(listOf(true, false), wins)
        }
    }

    @Test
    fun lightTrainingRunsToItsResult() {
        val mode = open<com.brivadex.fire.feature.target.light.TrainingModeActivityLight>(
            openMode(pickTargets(R.string.sentry_1_pro, SentryTarget(mac(1))), 2,
                com.brivadex.fire.feature.target.light.TrainingModeActivityLight::class.java))
        mode.click(R.id.btn_start_game)
        val start = mode.waitStarted(StartReadyActivity::class.java)
        // Light training starts the ready screen with gameMode 4. The default 0 fails the check if
        // the extra is missing.
        assertEquals(4, start.getIntExtra("gameMode", 0))
        val result = open<LightModelResultActivity>(ready(start, LightModelResultActivity::class.java))
        until { air[0].standing }
        compose.onNodeWithText(text(R.string.finish)).performClick()
        // Finishing is complete once the target's last received byte is 0xCD, which training
        // targets also receive.
        until { air[0].heard.last() == 0xCD }
        result.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun historyListsTheSavedTrainingAndDeletesIt() {
        // Leaves one saved training record with shot count 2 in the database.
        playTraining().close()
        // Opened directly rather than through mode select, because only its history button is
        // needed.
        val mode = open<TrainingModeActivity>(Intent(app, TrainingModeActivity::class.java))
        mode.click(R.id.history)
        val history = open<TrainingModelHistoryActivity>(mode.waitStarted(TrainingModelHistoryActivity::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        // Always acts on the first row, which is the only saved record.
        fun row(act: (View) -> Unit) = history.onActivity {
            act(it.requireViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView)
        }
        row { it.performClick() }
        val detail = history.waitStarted(TrainingModelScoreInfoActivity::class.java)
        val info = open<TrainingModelScoreInfoActivity>(detail)
        // Two detail rows, matching the two hits of the saved training.
        info.onActivity { assertEquals(2, it.requireViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount) }
        // A long press starts selection and the following click selects the row, so the button
        // shows a count of one.
        row { it.performLongClick() }
        row { it.performClick() }
        assertEquals("(1)", history.textOf(R.id.btn_select_all))
        history.click(R.id.btn_delete)
        // After the delete, the score shows 0 and the database holds no training.
        assertEquals("0", history.textOf(R.id.score))
        assertTrue(targetDb.getTargetDao().getTrainingList().isEmpty())
    }
}
