/*
 * Checks the user pages that open from MainActivity's user tab: password reset, profile edit with
 * an avatar upload, email binding and the agreement pages. Each flow uses ApiHost.api to register
 * users, hand out verification codes and record uploads, then reads the server-side user to
 * confirm the change. The row tap is verified on MainActivity through opens, but the target screen
 * is then launched or built separately, with its intent when the extras matter. Completion is
 * detected by waiting for the screen to finish.
 */
package com.brivadex.fire.feature.user

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivadex.fire.ApiHost
import com.brivadex.fire.ESHOOTERApplication
import com.brivadex.fire.R
import com.brivadex.fire.exists
import com.brivadex.fire.feature.main.view.MainActivity
import com.brivadex.fire.logIn
import com.brivadex.fire.waitUntil
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Reset the password, edit the profile with an avatar, bind an email, the agreement pages. */
@RunWith(AndroidJUnit4::class)
class UserPagesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val api get() = ApiHost.api
    private val app get() = ApplicationProvider.getApplicationContext<ESHOOTERApplication>()

    @Before
    fun setUp() {
        api.toString()
    }

    /**
     * Registers the account with the fixed password secret1, logs in on a fresh MainActivity and
     * waits until the nickname shows. The scenario is returned for opens.
     */
    private fun loggedIn(account: String, nick: String): ActivityScenario<MainActivity> {
        api.addUser(account, "secret1", nickName = nick)
        val main = ActivityScenario.launch(MainActivity::class.java)
        compose.logIn(account, "secret1")
        waitUntil { compose.exists(nick) }
        return main
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call checks only the start caused
     * by this click. The intent is returned so its extras can be passed on.
     */
    private fun <T : Activity> ActivityScenario<MainActivity>.opens(row: String, screen: Class<T>): Intent {
        compose.onNodeWithText(row).performClick()
        var next: Intent? = null
        onActivity { next = shadowOf(it).nextStartedActivity }
        assertEquals(screen.name, next!!.component!!.className)
        return next!!
    }

    @Test
    fun forgottenPasswordIsResetWithACode() {
        api.addUser("dee@example.com", "oldpass1")
        val main = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithContentDescription(app.getString(R.string.tab_user)).performClick()
        main.opens(app.getString(R.string.forgot_password), PasswordActivity::class.java)
        // Home is closed before the reset screen starts, so only one Compose activity is on screen
        // for the node queries.
        main.close()

        var screen: PasswordActivity? = null
        // The reference is kept so the test can later check isFinishing.
        ActivityScenario.launch(PasswordActivity::class.java).onActivity { screen = it }
        // The editable fields are taken in tree order: account, code, then the new password.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("dee@example.com")
        compose.onNodeWithText(app.getString(R.string.send)).performClick()
        waitUntil { api.codeFor("dee@example.com") != null }
        fields[1].performTextInput(api.codeFor("dee@example.com")!!)
        fields[2].performTextInput("newpass1")
        compose.onNodeWithText(app.getString(R.string.save)).performClick()
        waitUntil { screen!!.isFinishing }
        // The server now holds the new password.
        assertEquals("newpass1", api.user("dee@example.com")!!.password)
    }

    @Test
    fun profileEditUploadsTheAvatarFirst() {
        val main = loggedIn("eve@example.com", "Eve")
        main.opens(app.getString(R.string.info), InfoActivity::class.java)
        // Built without the intent from opens, which is used only to check the row's target.
        val info = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        assertEquals("Eve", info.requireViewById<TextView>(R.id.nickname).text.toString())

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        info.requireViewById<android.view.View>(R.id.info_layout).performClick()
        // 600 ms of looper time lets the tap start the image picker, which is read next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val pick = shadowOf(info).nextStartedActivityForResult
        // A real 8×8 JPEG in the cache directory, so the picked Uri can be read as an image.
        val image = File(app.cacheDir, "avatar.jpg").apply {
            val bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The picked file is returned to the same request the screen made.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))

        info.requireViewById<TextView>(R.id.nickname).text = "Evie"
        info.requireViewById<RadioGroup>(R.id.radio_group).check(R.id.rb_female)
        info.requireViewById<android.view.View>(R.id.btn_ok).performClick()
        waitUntil { info.isFinishing }
        val user = api.user("eve@example.com")!!
        assertEquals("Evie", user.nickName)
        // The female radio button is stored as sex 2.
        assertEquals(2, user.sex)
        // single() requires exactly one upload, and the profile must point at that upload's URL.
        assertEquals(api.uploads().single().url, user.userPic)
    }

    @Test
    fun emailIsBoundWithACode() {
        val main = loggedIn("fay@example.com", "Fay")
        val intent = main.opens(app.getString(R.string.email), BindActivity::class.java)
        // Type 0 marks email binding. The default -1 fails the check if the extra is missing.
        assertEquals(0, intent.getIntExtra("type", -1))
        // Built with the intent, so the type extra reaches the screen.
        val bind = Robolectric.buildActivity(BindActivity::class.java, intent).setup().get()
        bind.requireViewById<TextView>(R.id.account).text = "fay.new@example.com"
        bind.requireViewById<android.view.View>(R.id.btn_send).performClick()
        waitUntil { api.codeFor("fay.new@example.com") != null }
        bind.requireViewById<TextView>(R.id.code).text = api.codeFor("fay.new@example.com")
        bind.requireViewById<android.view.View>(R.id.btn_ok).performClick()
        waitUntil { bind.isFinishing }
        // The user is now found under the new email.
        assertEquals("fay.new@example.com", api.user("fay.new@example.com")!!.userEmail)
    }

    @Test
    fun agreementPagesLoad() {
        val zh = Robolectric.buildActivity(ZHAgreementActivity::class.java).setup().get()
        assertEquals("file:///android_asset/agreement.html", shadowOf(webView(zh)).lastLoadedUrl)
        val privacy = Robolectric.buildActivity(ZHPrivacyActivity::class.java).setup().get()
        assertEquals("file:///android_asset/privacy.html", shadowOf(webView(privacy)).lastLoadedUrl)
        // The bundled agreement asset exists and holds an <h1> heading.
        assertTrue(app.assets.open("agreement.html").reader().readText().contains("<h1>"))

        val other = Robolectric.buildActivity(UserAgreementActivity::class.java).setup().get()
        // This page's WebView may not exist straight after setup, so the test waits for it.
        waitUntil { webView(other) != null }
        // Unlike the two asset pages, this one loads from the API's base URL.
        assertTrue(shadowOf(webView(other)).lastLoadedUrl.startsWith(api.baseUrl))
    }

    /**
     * Searches depth-first from the content view and returns the first WebView found, or null if
     * there is none.
     */
    private fun webView(activity: Activity): WebView? {
        val content = activity.requireViewById<android.view.ViewGroup>(R.id.content)
        fun find(v: android.view.View): WebView? = when (v) {
            is WebView -> v
            is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(content)
    }
}
