package com.gallarel.personal

import android.content.Context
import android.provider.Settings
import androidx.compose.ui.test.hasContentDescription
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
import com.gallarel.personal.stubs.StubServer
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Runs the real app (InMatrixAPP, MainActivity) under Robolectric against the stand-in server from stubs/. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class AppTest {
    companion object {
        val stub: StubServer by lazy { StubServer.start() }
    }

    @get:Rule val rule = createEmptyComposeRule()
    lateinit var scenario: ActivityScenario<MainActivity>

    /** Points the app's server setting at the stand-in, starts MainActivity and taps past the splash. */
    fun launch() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A device has an ANDROID_ID; Robolectric's is empty until set.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "robolectric")
        context.getSharedPreferences("InMatrixAppSettings", Context.MODE_PRIVATE)
            .edit().putString("server_url", stub.baseUrl).commit()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("v.1.0.3", substring = true).performClick()
    }

    fun waitFor(matcher: SemanticsMatcher, ms: Long = 30_000) =
        rule.waitUntil(ms) { rule.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    fun waitFor(text: String, ms: Long = 30_000) = waitFor(hasText(text, substring = true), ms)

    fun click(text: String) {
        waitFor(text)
        rule.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).onFirst().performClick()
    }

    fun clickIcon(description: String) {
        waitFor(hasContentDescription(description))
        rule.onNodeWithContentDescription(description).performClick()
    }

    /** Signs in through the login form on the main screen and waits for the account's state. */
    fun signIn(number: String, password: String, expect: String? = number) {
        launch()
        waitFor("Доделать перевод")
        rule.onNodeWithContentDescription("Лицевой счёт").performTextInput(number)
        rule.onNodeWithContentDescription("Пароль").performTextInput(password)
        rule.onNodeWithText("Доделать перевод").performClick()
        if (expect != null) waitFor(expect)
    }
}
