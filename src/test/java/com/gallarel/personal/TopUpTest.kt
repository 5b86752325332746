/*
 * Requests a pay link from the pay dialog and checks that the link built by the stub's getPayURL
 * reaches AppState.vmLiveState.payURL. It then checks that the activity's WebView loads that link,
 * reading the loaded URL through Robolectric's shadow.
 */
package com.gallarel.personal

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import com.gallarel.personal.controls.AppState
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** On a 411dp-wide screen Robolectric never settles the pay dialog's logo row, so this runs on a 320dp-wide one. */
@Config(qualifiers = "w320dp-h470dp")
class TopUpTest : AppTest() {
    /**
     * Depth-first search of the view tree for the first WebView, or null if there is none.
     */
    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test fun topUpOpensThePayPageFromTheServer() {
        signIn("0308200113", "test1234", expect = "5000.48")
        click("ОПЛАТИТЬ")
        waitFor("Введите сумму платежа")
        rule.onNode(hasText("ПОПОЛНИТЬ"), useUnmergedTree = true).performClick()
        // No amount is typed, so this is the dialog's own amount, which the stub writes with two
        // decimals.
        val url = "${stub.baseUrl}pay?account=0308200113&amount=450.00"
        rule.waitUntil(30_000) { AppState.vmLiveState.payURL == url }
        waitFor("Загрузка...")
        rule.waitUntil(30_000) {
            var loaded: String? = null
            scenario.onActivity { loaded = webView(it.window.decorView)?.let { w -> shadowOf(w).lastLoadedUrl } }
            loaded == url
        }
    }
}
