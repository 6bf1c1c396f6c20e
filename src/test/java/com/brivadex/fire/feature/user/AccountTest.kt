/*
 * Runs account flows against ApiHost.api, which keeps users, issued codes and received requests
 * for the tests to inspect. Log-in, sign-out and deletion go through MainActivity's Compose user
 * tab with the shared logIn, exists and waitUntil helpers. Registration is checked by building
 * RegisterActivity directly and filling its views. Whether the app holds a session is read from
 * AppConfig.token.
 */
package com.brivadex.fire.feature.user

import android.widget.TextView
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivadex.fire.ApiHost
import com.brivadex.fire.ESHOOTERApplication
import com.brivadex.fire.R
import com.brivadex.fire.feature.main.view.MainActivity
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.exists
import com.brivadex.fire.logIn
import com.brivadex.fire.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Log in (profile shown), sign out, delete the account, register with a code. */
@RunWith(AndroidJUnit4::class)
class AccountTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each read goes back to ApiHost.api.
     */
    private val api get() = ApiHost.api
    private fun text(id: Int) = ApplicationProvider.getApplicationContext<ESHOOTERApplication>().getString(id)

    @Before
    fun setUp() {
        // Reads ApiHost.api once before any screen starts; the returned string is not used.
        api.toString()
    }

    @Test
    fun logInShowsTheProfileThenSignOut() {
        api.addUser("ann@example.com", "secret1", nickName = "Ann")
        ActivityScenario.launch(MainActivity::class.java)
        // A wrong password must show the failure text and leave no token.
        compose.logIn("ann@example.com", "wrong-pw")
        waitUntil { compose.exists(text(R.string.login_failed)) }
        assertNull(AppConfig.token)
        // Waits for the failure message to disappear, so it cannot linger into the successful
        // log-in below.
        waitUntil { !compose.exists(text(R.string.login_failed)) }

        compose.logIn("ann@example.com", "secret1")
        waitUntil { compose.exists("Ann") }
        // The stored token must be the one the app sent with its last getUserInfo request.
        assertEquals(api.received().last { it.path.contains("getUserInfo") }.token, AppConfig.token)
        compose.onNodeWithText("ann@example.com").assertExists()

        // Sign-out clears the token at once, with no wait needed.
        compose.onNodeWithText(text(R.string.sign_out)).performClick()
        assertNull(AppConfig.token)
        // The text and the click action are matched together, because the login text may also
        // appear on nodes that cannot be clicked.
        compose.onNode(hasText(text(R.string.login)) and hasClickAction()).assertExists()
    }

    @Test
    fun deleteTheAccountAfterConfirming() {
        api.addUser("bob@example.com", "secret2", nickName = "Bob")
        ActivityScenario.launch(MainActivity::class.java)
        compose.logIn("bob@example.com", "secret2")
        waitUntil { compose.exists("Bob") }
        // The option sits below the visible area, so it is scrolled into view before the click.
        compose.onNodeWithText(text(R.string.log_off)).performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.account_delete_tips)).assertExists()
        compose.onNodeWithText(text(R.string.ok)).performClick()
        // Deletion counts as done only when the server has dropped the user and the app has
        // cleared its token.
        waitUntil { api.user("bob@example.com") == null && AppConfig.token == null }
        compose.onNode(hasText(text(R.string.login)) and hasClickAction()).assertExists()
    }

    @Test
    fun registerWithAVerificationCode() {
        val main = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithContentDescription(text(R.string.tab_user)).performClick()
        compose.onNodeWithText(text(R.string.register)).performClick()
        main.onActivity {
            // Only the start request is checked here; the screen itself is built separately below.
            assertEquals(RegisterActivity::class.java.name, shadowOf(it).nextStartedActivity.component!!.className)
        }

        // in Chinese, registering first asks for consent; agreeing ticks the box and closes the dialog
        AppConfig.language = "zh"
        // Built after the language is set, so the consent step applies.
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        fun field(id: Int) = register.requireViewById<TextView>(id)
        // The first press only shows the consent dialog.
        field(R.id.btn_login).performClick()
        compose.onNodeWithText("同意").performClick()
        compose.onNodeWithText("服务协议与隐私政策").assertDoesNotExist()
        field(R.id.btn_login).performClick()
        // With consent given, the second press reaches validation and stops at the empty account.
        assertEquals(text(R.string.phone_or_email_empty), ShadowToast.getTextOfLatestToast())

        field(R.id.account).text = "cy@example.com"
        // Requesting a code makes the server store one for this account, which the test then types
        // in.
        field(R.id.btn_send).performClick()
        waitUntil { api.codeFor("cy@example.com") != null }
        field(R.id.nickname).text = "Cy"
        field(R.id.code).text = api.codeFor("cy@example.com")
        field(R.id.password).text = "12345"
        field(R.id.btn_login).performClick()
        // Five characters are rejected and six are accepted, so the minimum length is six.
        assertEquals(text(R.string.password_length_tip), ShadowToast.getTextOfLatestToast())

        field(R.id.password).text = "123456"
        field(R.id.btn_login).performClick()
        // Registration is finished when the screen closes and the server holds the new user with
        // the nickname entered.
        waitUntil { register.isFinishing }
        assertEquals(text(R.string.register_success), ShadowToast.getTextOfLatestToast())
        assertTrue(api.user("cy@example.com")!!.nickName == "Cy")
    }
}
