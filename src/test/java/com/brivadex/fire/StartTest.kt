/*
 * Checks the app's start under Robolectric. The splash hands over to the main screen and finishes,
 * the main screen shows its device tiles and a user tab, each tile sets GlobalData.deviceType and
 * starts its screen, and the first-open consent dialog, shown in Chinese, either records consent
 * or closes the activity. Activities are launched through ActivityScenario, and the intents they
 * start are read from Robolectric shadows, because no started activity opens on its own.
 */
package com.brivadex.fire

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivadex.fire.data.DeviceType
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.main.view.MainActivity
import com.brivadex.fire.feature.search.DeviceListActivity
import com.brivadex.fire.feature.setting.view.SettingActivity
import com.brivadex.fire.feature.target.SelectTargetListActivity
import com.brivadex.fire.shared.AppConfig
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The splash, the main screen's tabs and tiles, the first-open consent in Chinese. */
@RunWith(AndroidJUnit4::class)
class StartTest {
    /**
     * Empty rule: it finds the Compose content of whatever activity ActivityScenario has launched.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<ESHOOTERApplication>().getString(id)

    @Test
    fun splashOpensMainWithHomeAndUserTabs() {
        val splash = ActivityScenario.launch(LoadingActivity::class.java)
        compose.onNodeWithText(text(R.string.app_name)).assertIsDisplayed()
        // Moves the clock 2 seconds ahead so the splash's pending start of the main screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        var next: Intent? = null
        // The splash has asked for the main screen and is finishing itself.
        splash.onActivity {
            next = shadowOf(it).nextStartedActivity
            assertTrue(it.isFinishing)
        }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        // Back on the splash: the main screen does not open after all.
        ActivityScenario.launch(LoadingActivity::class.java).close()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        // Read from the application's shadow, since the closed splash can no longer be asked.
        assertNull(shadowOf(ApplicationProvider.getApplicationContext<ESHOOTERApplication>()).nextStartedActivity)

        // Reuses the captured intent, so the main screen starts just as the splash would start it.
        ActivityScenario.launch<MainActivity>(next)
        for (tile in listOf(R.string.kestrel_v2, R.string.kestrel_v3, R.string.kestrel_v2_se, R.string.kestrel_v3_se,
            R.string.sentry_1_pro, R.string.sentry_2_bt, R.string.flare_bt, R.string.setting)) {
            // Index 0 because a label may appear more than once; assertExists rather than
            // displayed, since lower tiles can lie off screen.
            compose.onAllNodesWithText(text(tile))[0].assertExists()
        }
        compose.onNodeWithContentDescription(text(R.string.tab_user)).performClick()
        compose.onAllNodesWithText(text(R.string.login))[0].assertIsDisplayed()
    }

    @Test
    fun tilesSetTheDeviceTypeAndOpenTheirScreens() {
        val main = ActivityScenario.launch(MainActivity::class.java)
        val expected = listOf(
            Triple(R.string.kestrel_v3, DeviceType.DEVICE_TYPE_V3, DeviceListActivity::class.java),
            Triple(R.string.flare_bt, DeviceType.DEVICE_TYPE_STRICKER, DeviceListActivity::class.java),
            Triple(R.string.sentry_2_bt, DeviceType.DEVICE_TYPE_SENTRY2, SelectTargetListActivity::class.java),
        )
        for ((tile, type, screen) in expected) {
            // performScrollTo brings tiles below the visible area into view before the click.
            compose.onAllNodesWithText(text(tile))[0].performScrollTo().performClick()
            assertEquals(type, GlobalData.deviceType)
            // Each tile's started intent must name the screen paired with it in expected.
            main.onActivity { assertEquals(screen.name, shadowOf(it).nextStartedActivity.component!!.className) }
        }
        // The setting tile does not touch deviceType, so it still holds the Sentry 2 type set last
        // in the loop.
        compose.onAllNodesWithText(text(R.string.setting))[0].performScrollTo().performClick()
        assertEquals(DeviceType.DEVICE_TYPE_SENTRY2, GlobalData.deviceType)
        main.onActivity { assertEquals(SettingActivity::class.java.name, shadowOf(it).nextStartedActivity.component!!.className) }
    }

    @Test
    fun firstOpenInChineseAsksForConsent() {
        // Set before launch so the consent dialog comes up in Chinese.
        AppConfig.language = "zh"
        val main = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("服务协议与隐私政策").assertIsDisplayed()
        // Accepting clears firstOpen and closes the dialog.
        compose.onNodeWithText("同意").performClick()
        assertFalse(AppConfig.firstOpen)
        compose.onNodeWithText("服务协议与隐私政策").assertDoesNotExist()
        main.close()

        // Restores the flag so the next launch shows the dialog again.
        AppConfig.firstOpen = true
        var activity: MainActivity? = null
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        // Declining finishes the activity and leaves firstOpen set, so the dialog returns on the
        // next start.
        compose.onNodeWithText("不同意").performClick()
        assertTrue(activity!!.isFinishing)
        assertTrue(AppConfig.firstOpen)
    }
}
