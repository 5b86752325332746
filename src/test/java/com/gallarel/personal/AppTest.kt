package com.gallarel.personal

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.stubs.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Runs the real app (InMatrixAPP, MainActivity) under Robolectric against the stand-in server from
 * stubs/. The app's singletons outlive a test in Robolectric's sandbox, so each test class runs in a
 * JVM of its own (surefire reuseForks=false) and launches the app once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class AppTest {
    companion object {
        val stub: StubServer by lazy { StubServer.start() }

        /** A device's ANDROID_ID and validated network, and the app's server setting pointed at the stand-in. */
        fun device(context: Context) {
            // A device has an ANDROID_ID; Robolectric's is empty until set.
            Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "robolectric")
            // ... and a validated network, which WorkManager's CONNECTED constraint asks for.
            val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            context.getSharedPreferences("InMatrixAppSettings", Context.MODE_PRIVATE)
                .edit().putString("server_url", stub.baseUrl).commit()
        }

        fun storedNotifications() = runBlocking(Dispatchers.IO) { AppState.dataBase.notificationsDao.allNotify.orEmpty().map { it.message } }

        /** Pushes the text to the account's socket until the app stores it: the socket opens a moment before WSSWorker reads it, and a push in between is lost. */
        fun pushUntilStored(number: String, text: String, waitUntil: (() -> Boolean) -> Unit) {
            var sent = 0L
            waitUntil {
                if (System.currentTimeMillis() - sent > 3_000 && stub.push(number, text) > 0) sent = System.currentTimeMillis()
                text in storedNotifications()
            }
        }
    }

    @get:Rule val rule = createEmptyComposeRule()
    lateinit var scenario: ActivityScenario<MainActivity>

    /** Points the app's server setting at the stand-in, starts MainActivity and taps past the splash. */
    fun launch() {
        device(ApplicationProvider.getApplicationContext())
        scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("v.1.0.3", substring = true, useUnmergedTree = true).performClick()
    }

    /** The text on the screen, in all windows, for the start's printout and for failure messages. */
    fun screenText(): String {
        fun texts(n: SemanticsNode): List<String> =
            (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                (n.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) } ?: emptyList()) +
                n.children.flatMap { texts(it) }
        return rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { texts(it) }.joinToString(" | ")
    }

    fun waitFor(matcher: SemanticsMatcher, ms: Long = 30_000) =
        rule.waitUntil(ms) { rule.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    fun waitFor(text: String, ms: Long = 30_000) = waitFor(hasText(text, substring = true), ms)

    /** Waits for a condition off the screen (server, database, view model), letting the main looper run meanwhile. */
    fun waitUntil(ms: Long = 30_000, condition: () -> Boolean) = rule.waitUntil(ms) { rule.waitForIdle(); condition() }

    /** The checkbox in the row of the given text (a profile card's phone or spam toggle). */
    fun checkbox(text: String) = isToggleable() and SemanticsMatcher("in the row of $text") { box ->
        box.parent?.children.orEmpty().any {
            hasText(text).matches(it) && it.boundsInRoot.center.y in box.boundsInRoot.top..box.boundsInRoot.bottom
        }
    }

    fun click(text: String) {
        waitFor(text)
        rule.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).onFirst().performClick()
    }

    fun clickIcon(description: String) {
        waitFor(hasContentDescription(description))
        rule.onNodeWithContentDescription(description, useUnmergedTree = true).performClick()
    }

    /** Signs in through the login form on the main screen and waits for the account's state. */
    fun signIn(number: String, password: String, expect: String? = number) {
        launch()
        waitFor("Доделать перевод")
        rule.onNodeWithContentDescription("Лицевой счёт", useUnmergedTree = true).performTextInput(number)
        rule.onNodeWithContentDescription("Пароль", useUnmergedTree = true).performTextInput(password)
        rule.onNodeWithText("Доделать перевод", useUnmergedTree = true).performClick()
        if (expect == null) return
        waitFor(expect)
        // A user looks at the result a while: the test waits for the sign-in chain's tail to end.
        val workManager = WorkManager.getInstance(ApplicationProvider.getApplicationContext())
        waitUntil { workManager.getWorkInfosForUniqueWork("Auth").get().all { it.state.isFinished } }
    }
}
