/*
 * Drives SettingActivity under Robolectric: each test builds the screen with open(), taps a row
 * through the click extension, and checks the Intent that was started, a global AppConfig value,
 * or the process state. AppConfig.language is shared global state that the screen reads while it
 * is being built. It must therefore be set before open(), and any later language change needs a
 * fresh open().
 */
package com.brivadex.fire.feature.setting

import android.content.Intent
import android.os.Looper
import android.os.Process
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivadex.fire.ApiHost
import com.brivadex.fire.R
import com.brivadex.fire.feature.main.view.MainActivity
import com.brivadex.fire.feature.ota.OtaScanActivity
import com.brivadex.fire.feature.setting.view.SelectLanguageDialog
import com.brivadex.fire.feature.setting.view.SettingActivity
import com.brivadex.fire.feature.user.HelpActivity
import com.brivadex.fire.feature.user.UserAgreementActivity
import com.brivadex.fire.feature.user.ZHAgreementActivity
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.widget.WheelView
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/** The settings rows, the language change, the upload-log row. */
@RunWith(AndroidJUnit4::class)
class SettingTest {
    @Before
    fun setUp() {
        // Reads ApiHost.api only for the side effect of touching it; the value is discarded.
        ApiHost.api
    }

    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    private fun SettingActivity.click(id: Int): Intent {
        requireViewById<android.view.View>(id).performClick()
        // Robolectric hands each started intent out once, so the intent returned belongs to this
        // click. If nothing was started it is null, and the component!! reads in the tests then
        // throw.
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun rowsOpenTheirScreens() {
        val settings = open()
        assertEquals("1.3.28", settings.requireViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals(OtaScanActivity::class.java.name, settings.click(R.id.layout_ota).component!!.className)
        assertEquals(UserAgreementActivity::class.java.name, settings.click(R.id.user_agreement).component!!.className)
        val help = settings.click(R.id.help)
        assertEquals(HelpActivity::class.java.name, help.component!!.className)
        assertEquals(0, help.getIntExtra("type", -1))
        assertEquals(android.view.View.GONE, settings.requireViewById<TextView>(R.id.icp_tv).visibility)

        // A second screen is built after the change so its rows are laid out under "zh", where the
        // agreement row and the ICP row behave differently.
        AppConfig.language = "zh"
        val zh = open()
        assertEquals(ZHAgreementActivity::class.java.name, zh.click(R.id.user_agreement).component!!.className)
        assertEquals(1, zh.click(R.id.icp_tv).getIntExtra("type", -1))
    }

    @Test
    fun languageChoiceIsAppliedAndTheAppRestarts() {
        AppConfig.language = "en"
        val settings = open()
        settings.requireViewById<android.view.View>(R.id.layout_language).performClick()
        // Idling the main looper lets the dialog's pending fragment transaction commit, so it
        // appears in the fragments list searched next.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = settings.supportFragmentManager.fragments.filterIsInstance<SelectLanguageDialog>().single()
        // Wheel index 1 is the entry that the assertions below expect to become "ja".
        dialog.requireView().requireViewById<WheelView>(R.id.wheel_view).setSelection(1)
        dialog.requireView().requireViewById<android.view.View>(R.id.btn_done).performClick()

        assertEquals("ja", AppConfig.language)
        assertEquals(Locale.JAPANESE.language, settings.applicationContext.resources.configuration.locales[0].language)
        val restart = shadowOf(settings).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // CLEAR_TASK makes MainActivity start a new task instead of landing on top of the old
        // settings screen.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun uploadLogAsksForAToken() {
        // Auth.getToken reads this property; the token checked below has three colon-separated
        // parts, the access key first.
        System.setProperty("fire.upload.accessKey", "ak")
        val token = Auth.getToken().split(":")
        assertEquals("ak", token[0])
        assertEquals(3, token.size)
        open().requireViewById<android.view.View>(R.id.uploadLog).performClick()
    }
}
