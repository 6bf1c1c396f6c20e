package com.brivadex.fire

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivadex.fire.feature.main.view.MainActivity
import com.brivadex.fire.stubs.devices.BleWorld
import com.brivadex.fire.stubs.devices.KestrelGun
import com.brivadex.fire.stubs.devices.StrickerUnit
import java.time.Duration
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The program's start under Robolectric (README: `mvn -B test -Dtest=ProgramTour`): from LoadingActivity
 * through the screens a user reaches, with the HTTP API and Bluetooth device stand-ins; it prints
 * what each screen shows. Not one of the tests (surefire leaves it out unless asked for by name).
 */
@RunWith(AndroidJUnit4::class)
class ProgramTour {
    /**
     * An empty rule: activities are launched by hand through ActivityScenario, and the rule only
     * reaches whatever Compose content is on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<ESHOOTERApplication>()

    @After
    fun tearDown() = BleWorld.tearDown()

    private fun ComposeTestRule.show(screen: String) {
        // Runs pending main-thread work first so the printed text matches the latest composition.
        shadowOf(Looper.getMainLooper()).idle()
        // Matching every node of the unmerged tree lists each child's text on its own; editable
        // fields are printed in square brackets to set them apart from labels.
        val texts = onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { node ->
                (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                    (node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf("[${it.text}]") } ?: emptyList())
            }
        println("== $screen ==\n  " + texts.filter { it.isNotBlank() }.joinToString("\n  "))
    }

    /**
     * For the activity the Compose rule cannot read, the text is collected from its view hierarchy
     * instead.
     */
    private fun show(screen: String, activity: Activity) {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            // An invisible or gone view is skipped together with its whole subtree.
            if (v.visibility != View.VISIBLE) return
            // An empty field shows its hint in brackets; a view with neither text nor hint adds
            // nothing.
            if (v is TextView && (v.text.isNotBlank() || !v.hint.isNullOrBlank())) texts += if (v.text.isBlank()) "[${v.hint}]" else v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        println("== $screen ==\n  " + texts.joinToString("\n  "))
    }

    @Test
    fun tour() {
        val api = ApiHost.api
        // One account for the login step; its nickname is what the tour waits for after logging
        // in.
        api.addUser("demo@example.com", "secret1", nickName = "Demo")
        BleWorld.setUp()
        BleWorld.add(KestrelGun("AA:BB:CC:DD:EE:01", name = "ACES02-01"))
        BleWorld.add(StrickerUnit("AA:BB:CC:DD:EE:02"))

        val splash = ActivityScenario.launch(LoadingActivity::class.java)
        compose.show("LoadingActivity (splash)")
        // Advances the main looper's clock by 2 seconds so the splash's pending start of the next
        // screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        var next: Intent? = null
        // Robolectric does not open the started activity itself, so the intent is taken from the
        // shadow and launched below.
        splash.onActivity { next = shadowOf(it).nextStartedActivity }
        splash.close()

        val main = ActivityScenario.launch<MainActivity>(next)
        compose.show("MainActivity: Home")
        compose.logIn("demo@example.com", "secret1")
        waitUntil { compose.exists("Demo") }
        compose.show("MainActivity: User (logged in as demo@example.com)")

        compose.onNodeWithContentDescription(app.getString(R.string.tab_home)).performClick()
        // Several nodes can carry the setting label, so the first one is clicked.
        compose.onAllNodesWithText(app.getString(R.string.setting))[0].performClick()
        main.onActivity { next = shadowOf(it).nextStartedActivity }
        // The target class is loaded by name from the intent and built with Robolectric, so the
        // view walker can read the resulting activity directly.
        val settings = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
        show("SettingActivity", settings)
        main.close()
    }
}
