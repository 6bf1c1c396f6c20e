/*
 * Drives the over-the-air update flow end to end under Robolectric, using simulated Bluetooth
 * devices from BleWorld and firmware served by ApiHost.api. Each flow test goes through pick,
 * which opens Settings, follows its OTA row to the scan list, and taps a device label to get the
 * update screen's Intent. That tap also sets GlobalData.deviceType, so firmware is registered only
 * afterwards. The drive loop advances the main looper's clock until a screen condition holds, and
 * the final test checks the Kestrel version-code rule directly.
 */
package com.brivadex.fire.feature.ota

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivadex.fire.ApiHost
import com.brivadex.fire.ESHOOTERApplication
import com.brivadex.fire.R
import com.brivadex.fire.data.DeviceType
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.bean.FirmwareResponse
import com.brivadex.fire.exists
import com.brivadex.fire.feature.setting.view.SettingActivity
import com.brivadex.fire.stubs.devices.BleWorld
import com.brivadex.fire.stubs.devices.FirmwareImage
import com.brivadex.fire.stubs.devices.KestrelGun
import com.brivadex.fire.stubs.devices.SentryTarget
import com.brivadex.fire.stubs.devices.SentryTargets
import com.brivadex.fire.stubs.devices.StrickerUnit
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The update list from Settings, updating a gun, updating a target; the version rule. */
@RunWith(AndroidJUnit4::class)
class OtaTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Formats a string resource through the application context, so expected texts match the app's
     * own formatting of arguments.
     */
    private fun text(id: Int, vararg args: Any) =
        ApplicationProvider.getApplicationContext<ESHOOTERApplication>().getString(id, *args)

    @Before
    fun setUp() {
        // The value is read and discarded; the access is there only for the initialization it
        // triggers before any device is added.
        ApiHost.api
        BleWorld.setUp()
    }

    @After
    fun tearDown() = BleWorld.tearDown()

    /** Runs the main looper with its clock moving (the screens use delayed steps) until [done]. */
    private fun drive(timeoutMs: Long = 15_000, state: () -> Any? = { null }, done: () -> Boolean) {
        // The timeout is wall-clock time, not looper time, so a stuck condition fails after 15
        // real seconds whatever the simulated clock reads.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // When the condition fails, the message includes state(), so callers can pass
            // connection or toast details to explain the failure.
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms: ${state()}" }
            // Moves Robolectric's clock 100 ms per pass so delayed posts fire; with at least 10 ms
            // of real sleep per pass, a 15 s timeout allows up to about 1500 passes, about 150 s
            // of simulated time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The real sleep gives threads off the main looper time to reach a result.
            Thread.sleep(10)
        }
    }

    /** Settings' OTA row opens the list; once it shows [label] and [others], tapping [label] gives the update screen's Intent. */
    private fun pick(label: String, vararg others: String): Intent {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.requireViewById<View>(R.id.layout_ota).performClick()
        val scan = ActivityScenario.launch<OtaScanActivity>(shadowOf(settings).nextStartedActivity)
        // Waits until every label is on screen, so the tap happens only after the scan has listed
        // all expected devices.
        drive { (others.toList() + label).all { compose.exists(it) } }
        compose.onNodeWithText(label).performClick()
        var next: Intent? = null
        // Reading the Intent on the activity's own thread captures what the tap started; the !!
        // below fails the test if the tap started nothing.
        scan.onActivity { next = shadowOf(it).nextStartedActivity }
        scan.close()
        return next!!
    }

    @Test
    fun listShowsGunsTracersAndTargets() {
        BleWorld.add(KestrelGun("AA:BB:CC:DD:EE:01"))
        BleWorld.add(StrickerUnit("AA:BB:CC:DD:EE:02"))
        BleWorld.add(SentryTargets(SentryTarget("AA:BB:CC:DD:EE:03", "soul")))
        BleWorld.add(StrickerUnit("AA:BB:CC:DD:EE:04", name = "Smoky 01"))
        // The target label is its MAC reversed byte by byte without colons: AA:BB:CC:DD:EE:03
        // becomes 03EEDDCCBBAA.
        val next = pick("Tracer unit 01", "ACES02-01", text(R.string.target2, "03EEDDCCBBAA"))
        assertEquals(ControlOtaUpdateActivity::class.java.name, next.component!!.className)
        // Tapping a device sets the global device type as a side effect, and the update screen
        // relies on it.
        assertEquals(DeviceType.DEVICE_TYPE_STRICKER, GlobalData.deviceType)
        assertEquals("AA:BB:CC:DD:EE:02", next.getParcelableExtra<com.clj.fastble.data.BleDevice>("bleDevice")!!.mac)
        // The tracer named "Smoky 01" must map to the smoke variant, unlike the default-named unit
        // above.
        pick("Smoky 01")
        assertEquals(DeviceType.DEVICE_TYPE_STRICKER_SMOKE, GlobalData.deviceType)
    }

    @Test
    fun gunTakesTheServedFirmwareAndReportsItsNewVersion() {
        val gun = BleWorld.add(KestrelGun("AA:BB:CC:DD:EE:01"))
        // The image carries version code 10204, one above the 10203 the simulated gun reports
        // before the update.
        val image = FirmwareImage.build(10204, ByteArray(150) { it.toByte() })
        val next = pick("ACES02-01")
        // Registered after pick because the firmware key comes from GlobalData.deviceType, which
        // only the tap sets.
        ApiHost.api.addFirmware(GlobalData.deviceType.otaVersion, 10204, image, otaVersion = "1.2.4")

        val screen = ActivityScenario.launch<ControlOtaUpdateActivity>(next)
        var upgrade: TextView? = null
        screen.onActivity { upgrade = it.requireViewById(R.id.btn_upgrade) }
        // Waits until the button shows the update label and is enabled, meaning both versions have
        // been read.
        drive { upgrade!!.text == text(R.string.ota_update) && upgrade!!.isEnabled }
        screen.onActivity {
            assertEquals(text(R.string.current_version, "10203"), it.requireViewById<TextView>(R.id.current_version).text)
            assertEquals(text(R.string.new_version, "1.2.4"), it.requireViewById<TextView>(R.id.new_version).text)
        }
        upgrade!!.performClick()
        drive { ShadowToast.getTextOfLatestToast() == text(R.string.update_finish) }
        // Exactly one image must have been written to the gun, byte for byte equal to the served
        // file.
        assertArrayEquals(image, gun.images.single())
        // The gun's version parts become 1, 2, 4, the parts of code 10204.
        assertEquals(listOf(1, 2, 4), gun.firmware.toList())
        screen.close()

        // Opened again, the screen reads the new version and finds nothing newer.
        val again = ActivityScenario.launch<ControlOtaUpdateActivity>(next)
        // With the gun now at 10204 and the server still offering 10204, the reopened screen must
        // report it is up to date.
        drive { ShadowToast.getTextOfLatestToast() == text(R.string.is_up_to_date) }
        again.close()
    }

    @Test
    fun targetTakesTheServedFirmwareInChunksThatFitTheMtu() {
        val targets = BleWorld.add(SentryTargets(SentryTarget("AA:BB:CC:DD:EE:03", "toul")))
        val image = FirmwareImage.build(104, ByteArray(401) { (it * 7).toByte() })
        val next = pick(text(R.string.target2, "03EEDDCCBBAA"))
        assertEquals(TargetOtaUpdateActivity::class.java.name, next.component!!.className)
        ApiHost.api.addFirmware(GlobalData.deviceType.otaVersion, 104, image)

        val screen = ActivityScenario.launch<TargetOtaUpdateActivity>(next)
        // The target's OTA session must exist before its MTU cap can be set.
        drive { targets[0].ota != null }
        val ota = targets[0].ota!!
        // Caps the MTU at 100, so each chunk must fit in 97 bytes and, being a multiple of 4, at
        // most 96.
        ota.maxMtu = 100
        var upgrade: TextView? = null
        var size: View? = null
        var activity: TargetOtaUpdateActivity? = null
        screen.onActivity { activity = it; upgrade = it.requireViewById(R.id.btn_upgrade); size = it.requireViewById(R.id.file_size) }
        drive(state = { "connected=${ota.connected} text=${upgrade!!.text} toast=${ShadowToast.getTextOfLatestToast()}" }) {
            size!!.visibility == View.VISIBLE && upgrade!!.isEnabled
        }
        val asked = ApiHost.api.received().filter { it.path.contains("getOTAUpgrade") }
        // The last firmware request must carry the quoted value "103", the version the target
        // reported before the update.
        assertTrue("$asked", asked.last().body.contains("\"103\""))
        upgrade!!.performClick()
        drive(state = { "controls=${ota.controls} chunks=${ota.chunks.map { it.size }} toast=${ShadowToast.getTextOfLatestToast()}" }) {
            // The update screen finishing is the signal that the transfer is over.
            activity!!.isFinishing
        }

        // The control writes received by the target must be exactly 0 then 3, in that order.
        assertEquals(listOf(0, 3), ota.controls)
        // Every chunk leaves 3 bytes of the negotiated MTU free and is a whole number of 4-byte
        // words.
        assertTrue(ota.chunks.all { it.size <= ota.mtu - 3 && it.size % 4 == 0 })
        assertEquals(true, ota.accepted)
        // After the update, the target reports the served code 104 as "1.0.4".
        assertEquals("1.0.4", targets[0].firmware)
    }

    /** Kestrel versions: three bytes after the reply code, compared as one number. */
    @Test
    fun gunVersionBytesGiveAnOrderedCode() {
        // Builds a reply whose first byte is the reply code, followed by three version bytes and a
        // trailing zero.
        fun code(vararg v: Int) = FirmwareResponse(byteArrayOf(0x71, v[0].toByte(), v[1].toByte(), v[2].toByte(), 0)).versionCode
        assertEquals(10203, code(1, 2, 3))
        // A minor version of 10 must outrank minor 9 even with patch 99, so the parts cannot be
        // joined as plain digits.
        assertTrue(code(1, 10, 0) > code(1, 9, 99))
        assertEquals(20000, code(2, 0, 0))
    }
}
