/*
 * Checks the raw frames the app advertises to Sentry targets and how hits are scored, without
 * going through the target-list screens. sent() reads the service data last advertised under
 * SentryTargets.SERVICE as uppercase hex, so every expectation is a hex string. sentry() sets the
 * device type and the infinity and sleep flags in GlobalData, which decide the four-byte family
 * header at the start of each frame. The hit tests feed frames straight into
 * TrainingModelResultActivity.scanCallback and read the adapter rows.
 */
package com.brivadex.fire.feature.target

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivadex.fire.R
import com.brivadex.fire.data.DeviceType
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.target.bean.HitResult
import com.brivadex.fire.feature.target.bean.Player
import com.brivadex.fire.feature.target.bean.TargetData
import com.brivadex.fire.feature.target.bean.TargetInfo
import com.brivadex.fire.feature.target.training.TrainingModelResultActivity
import com.brivadex.fire.feature.target.training.TrainingResultAdapter
import com.brivadex.fire.feature.target.util.AdvertiseHelper
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.stubs.devices.BleWorld
import com.brivadex.fire.stubs.devices.SentryTargets
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Rules the target jobs rest on: the advertised frames and the hit scoring. */
@RunWith(AndroidJUnit4::class)
class TargetRulesTest {
    @Before
    fun setUp() {
        BleWorld.setUp()
        // The first three bytes of this id, 1A2B3C, follow the header in every expected frame.
        AppConfig.deviceId = "1a2b3c4d"
    }

    @After
    fun tearDown() = BleWorld.tearDown()

    /**
     * The !! fails the test if nothing has been advertised since BleWorld was set up.
     */
    private fun sent(): String = shadowOf(BleWorld.adapter.bluetoothLeAdvertiser).lastAdvertisingData!!
        .serviceData[SentryTargets.SERVICE]!!.joinToString("") { "%02X".format(it) }

    /**
     * Both Sentry 1 and Sentry 2 sleep flags get the same value, so the device type alone decides
     * which one applies.
     */
    private fun sentry(type: DeviceType, infinity: Boolean, sleep: Boolean) {
        GlobalData.deviceType = type
        GlobalData.updateSentry1WithInfinity(infinity)
        GlobalData.updateSentry1WithSleepToggle(sleep)
        GlobalData.updateSentry2WithSleepToggle(sleep)
    }

    @Test
    fun framesCarryFamilyHeaderPhoneIdReversedMacAndColour() {
        // Each case pairs device type, infinity and sleep with the header expected for them. The
        // Sentry 2 cases keep infinity off.
        for ((flags, header) in listOf(
            Triple(DeviceType.DEVICE_TYPE_SENTRY1, false, false) to "roul", Triple(DeviceType.DEVICE_TYPE_SENTRY1, true, false) to "toul",
            Triple(DeviceType.DEVICE_TYPE_SENTRY1, true, true) to "toum", Triple(DeviceType.DEVICE_TYPE_SENTRY2, false, false) to "soul",
            Triple(DeviceType.DEVICE_TYPE_SENTRY2, false, true) to "soum")) {
            sentry(flags.first, flags.second, flags.third)
            AdvertiseHelper.startAdvertising(byteArrayOf(0xC2.toByte()))
            // The expected frame is the header's hex, then the three id bytes, then the command
            // byte passed to startAdvertising.
            assertEquals(header.toByteArray().joinToString("") { "%02X".format(it) } + "1A2B3CC2", sent())
        }
        sentry(DeviceType.DEVICE_TYPE_SENTRY1, true, false)
        AdvertiseHelper.toggleSleep(false, "AA:BB:CC:DD:EE:FF")
        // The sleep frame has the header, the id bytes, D0, and the address with its bytes
        // reversed (AA…FF is sent as FF…AA), then eight zero bytes.
        assertEquals("746F756D1A2B3C" + "D0FFEEDDCCBBAA" + "00".repeat(8), sent())
        // fixed mode: group 0, the last target is the end target (4); player 3's colour code is 6
        val player = Player(3, mutableListOf(TargetInfo("FFEEDDCCBBAA"), TargetInfo("050403020100")), playTime = 60)
        // Each target gets one frame. The two frames differ only in the target's address and in
        // one later byte, 02 for the first target and 04 for the end target.
        assertEquals(listOf("C1FFEEDDCCBBAA010200FF3C060264", "C1050403020100010400FF3C060264"),
            player.protocolList.map { f -> f.joinToString("") { "%02X".format(it) } })
        // Colour codes for players 1 to 8 in order; player 8 gets 0xFF.
        assertEquals(listOf(2, 4, 6, 5, 3, 1, 7, 0xFF), (1..8).map { Player(it).getRgb() })
    }

    @Test
    fun hitsScoreByTypeAndTheScoreScalesByHitFactor() {
        val macs = listOf("010000000000", "020000000000", "030000000000", "040000000000")
        // gameMode 2 with one TargetInfo per address. Each frame below carries one of these
        // addresses, so each hit lands on its own row.
        val player = Player(0, macs.map { TargetInfo(it) }.toMutableList(), gameMode = 2, playTime = 60)
        val intent = Intent(ApplicationProvider.getApplicationContext(), TrainingModelResultActivity::class.java)
            .putExtra("player", arrayListOf(player))
        ActivityScenario.launch<TrainingModelResultActivity>(intent).onActivity { a ->
            // EE on paper (1), iron (2), hostage (3); CC on the last target
            listOf(1 to "EE", 2 to "EE", 3 to "EE", 2 to "CC").forEachIndexed { i, (type, status) ->
                a.scanCallback(TargetData("0215746F756C1A2B3CC2${macs[i]}020%d01${status}3C0204".format(type)))
            }
            val rows = (a.requireViewById<RecyclerView>(R.id.recycler_view).adapter as TrainingResultAdapter).data
            // The same status EE scores -10 on types 1 and 2 but +10 on type 3, while CC on type 2
            // scores +20.
            assertEquals(listOf(-10, -10, 10, 20), rows.map { it.hitScore })
        }
        fun hit(score: Int) = HitResult(true, 2, "0215746F756C1A2B3CC2010000000000020201EE3C0204", score)
        // The scores sum to 30. The expected value is 30 times 30 over 2, which is 450 with an end
        // time of 2000.
        assertEquals(30 * 30 / 2f, Player(0, hitResult = mutableListOf(hit(20), hit(10)), endTime = 2000).realScore)
        // A lone -10 hit gives -10, not (-10 × -10) / 2, so a negative total is not scaled by the
        // hit factor.
        assertEquals(-10f, Player(0, hitResult = mutableListOf(hit(-10)), endTime = 2000).realScore)
        // no time taken yet (end equals begin): no hit factor, not an endless score
        assertEquals(0f, Player(0, hitResult = mutableListOf(hit(20))).realScore)
    }
}
