/*
 * Tests the device search list that Home tiles open, using simulated Kestrel guns and Stricker
 * units from BleWorld. openList taps a Home tile and launches the DeviceListActivity that the tap
 * started. started and waitStarted read the next activity that the list launched. Since each read
 * takes that Intent off the queue, later reads see only newer launches. Stored aliases and
 * passwords go through AppConfig, and each test builds its BLE world itself and tears it down
 * afterwards.
 */
package com.brivadex.fire.feature.search

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivadex.fire.ESHOOTERApplication
import com.brivadex.fire.R
import com.brivadex.fire.exists
import com.brivadex.fire.feature.kestrel.KestrelMainActivity
import com.brivadex.fire.feature.main.view.MainActivity
import com.brivadex.fire.feature.stricker.StrickerMainActivityNew
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.stubs.devices.BleWorld
import com.brivadex.fire.stubs.devices.KestrelGun
import com.brivadex.fire.stubs.devices.StrickerUnit
import com.brivadex.fire.waitUntil
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Scan and list, the Kestrel password check, the Stricker connect, preview, reopening a connected device. */
@RunWith(AndroidJUnit4::class)
class DeviceListTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val gunMac = "AA:BB:CC:DD:EE:01"
    private val unitMac = "AA:BB:CC:DD:EE:02"

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<ESHOOTERApplication>().getString(id)

    @After
    fun tearDown() = BleWorld.tearDown()

    /** Taps the Home tile as a user does, then opens the device list it started. */
    private fun openList(tile: Int): ActivityScenario<DeviceListActivity> {
        val main = ActivityScenario.launch(MainActivity::class.java)
        // Taps the first node carrying the tile text, in case the text appears more than once.
        compose.onAllNodesWithText(text(tile))[0].performClick()
        var next: Intent? = null
        main.onActivity { next = shadowOf(it).nextStartedActivity }
        main.close()
        assertEquals(DeviceListActivity::class.java.name, next!!.component!!.className)
        // The list is launched from the captured Intent, so it receives whatever extras the tile
        // set.
        return ActivityScenario.launch(next!!)
    }

    /**
     * Returns null when nothing new was started; each call removes the Intent it returns, so a
     * repeated call only sees later launches.
     */
    private fun ActivityScenario<DeviceListActivity>.started(): Intent? {
        var next: Intent? = null
        onActivity { next = shadowOf(it).nextStartedActivity }
        return next
    }

    private fun ActivityScenario<DeviceListActivity>.waitStarted(): Intent {
        var next: Intent? = null
        // Polls until the list has started another activity, for launches that happen after a
        // connection completes.
        waitUntil { next = started(); next != null }
        return next!!
    }

    @Test
    fun scanListsOnlyTheChosenProductWithItsAlias() {
        BleWorld.setUp()
        BleWorld.add(KestrelGun(gunMac))
        BleWorld.add(StrickerUnit(unitMac))
        // Stored aliases are JSON pairs of MAC and name; the list must show "My gun" for the
        // matching MAC.
        AppConfig.bleNameData = """[{"mac":"$gunMac","name":"My gun"}]"""
        openList(R.string.kestrel_v3)
        waitUntil { compose.exists(gunMac) }
        waitUntil { compose.exists("My gun") }
        // The Stricker unit is in range but must be filtered out of the Kestrel list.
        assertFalse(compose.exists(unitMac))
        // the scan ends after its period; Refresh starts a new one
        val scanner = shadowOf(BleWorld.adapter.bluetoothLeScanner)
        // Advancing the clock by 21 s must be enough for the scan to stop on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertTrue(scanner.activeScans.isEmpty())
        compose.onNodeWithText(text(R.string.refresh)).performClick()
        // Refresh must start a new scan that finds the device again, alias included.
        waitUntil { scanner.activeScans.isNotEmpty() && compose.exists("My gun") }
    }

    @Test
    fun passwordCheckOpensKestrelWithFirstCalWarning() {
        BleWorld.setUp()
        val gun = BleWorld.add(KestrelGun(gunMac, password = "123456"))
        val list = openList(R.string.kestrel_v3)
        waitUntil { compose.exists(gunMac) }
        compose.onNodeWithText(gunMac).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        fun submit(pwd: String) {
            dialog.requireViewById<EditText>(R.id.editPwd1).setText(pwd)
            dialog.requireViewById<TextView>(R.id.txtOk).performClick()
        }
        submit("111111")
        // A wrong password keeps the dialog open and shows the failure hint instead of opening the
        // device.
        waitUntil { dialog.requireViewById<TextView>(R.id.txtHint).text.toString() == text(R.string.check_pwd_fail_hint) }
        submit("123456")
        val next = list.waitStarted()
        assertEquals(KestrelMainActivity::class.java.name, next.component!!.className)
        // The first connection passes the first-calibration warning flag to the Kestrel screen.
        assertTrue(next.getBooleanExtra("FIRST_CAL_WARNING", false))
        assertTrue(gun.authenticated)
        // The accepted password is saved as a MAC and password pair, so later connections need no
        // dialog.
        assertTrue(AppConfig.blePwdData!!.contains(""""mac":"$gunMac","pwd":"123456""""))
    }

    @Test
    fun strickerUnitOpensStrickerMain() {
        BleWorld.setUp()
        val unit = BleWorld.add(StrickerUnit(unitMac))
        val list = openList(R.string.flare_bt)
        waitUntil { compose.exists("Tracer unit 01") }
        compose.onNodeWithText("Tracer unit 01").performClick()
        assertEquals(StrickerMainActivityNew::class.java.name, list.waitStarted().component!!.className)
        // The unit must be both connected and have notifications enabled before its screen opens.
        assertTrue(unit.connected && unit.notifyEnabled)
        // the scan stopped once the unit was ready
        assertTrue(shadowOf(BleWorld.adapter.bluetoothLeScanner).activeScans.isEmpty())
    }

    @Test
    fun previewOpensTheDeviceScreenWithoutADevice() {
        BleWorld.setUp()
        val list = openList(R.string.kestrel_v3)
        // Preview needs no scan result, so the tap works before any device is listed.
        compose.onNodeWithText(text(R.string.preview)).performClick()
        val next = list.waitStarted()
        assertEquals(KestrelMainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("preview", false))
    }

    @Test
    fun connectedDeviceReopensDirectlyAndADroppedLinkPostsDisconnect() {
        BleWorld.setUp()
        val gun = BleWorld.add(KestrelGun(gunMac, password = "123456"))
        // With the password already stored, tapping the gun connects without showing the dialog.
        AppConfig.blePwdData = """[{"mac":"$gunMac","pwd":"123456"}]"""
        val list = openList(R.string.kestrel_v3)
        waitUntil { compose.exists(gunMac) }
        compose.onNodeWithText(gunMac).performClick()
        // The stored password is sent without asking.
        assertEquals(KestrelMainActivity::class.java.name, list.waitStarted().component!!.className)
        assertTrue(gun.authenticated)
        // Counts the commands with this code sent so far, so the second tap can be shown to send
        // none.
        val checks = gun.commands.count { it == 0x8B }

        compose.onNodeWithText(gunMac).performClick()
        // The second tap opens the screen at once, so started() is read without waiting.
        val again = list.started()!!
        assertEquals(KestrelMainActivity::class.java.name, again.component!!.className)
        // A reopened, already connected gun gets no first-calibration warning.
        assertFalse(again.getBooleanExtra("FIRST_CAL_WARNING", false))
        assertEquals(checks, gun.commands.count { it == 0x8B })

        val dropped = mutableListOf<String>()
        // Collects every MAC posted on the "disconnect" channel for the rest of the test.
        LiveEventBus.get("disconnect", String::class.java).observeForever { dropped += it }
        gun.dropLink()
        // Dropping the link must post exactly one disconnect event, carrying the gun's MAC.
        waitUntil { dropped == listOf(gunMac) }
    }
}
