package com.brivadex.fire

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.brivadex.fire.stubs.ApiStandIn
import org.robolectric.Shadows.shadowOf

/** The HTTP API stand-in, started once; the app's base-URL setting points at it. */
object ApiHost {
    val api: ApiStandIn by lazy {
        ApiStandIn().also { System.setProperty("fire.api.base", it.start()) }
    }
}

/** Runs the main looper until [done] holds (the app's HTTP calls finish on other threads). */
fun waitUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/** Logs in on the User tab of a running MainActivity, as a user does. */
fun ComposeTestRule.logIn(account: String, password: String) {
    val context = ApplicationProvider.getApplicationContext<ESHOOTERApplication>()
    if (onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty()) {
        onNodeWithContentDescription(context.getString(R.string.tab_user)).performClick()
    }
    val fields = onAllNodes(hasSetTextAction())
    fields[0].performTextClearance()
    fields[0].performTextInput(account)
    fields[1].performTextClearance()
    fields[1].performTextInput(password)
    onNode(hasText(context.getString(R.string.login)) and hasClickAction()).performClick()
}

fun ComposeTestRule.exists(text: String) = onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
