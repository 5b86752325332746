/*
 * Requests a personal access code through a confirmation dialog. It checks that the stub issues
 * one, that the card shows it, and that the button turns into re-request.
 */
package com.gallarel.personal

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import org.junit.Test

class ProfileWifiCodeTest : AppTest() {
    @Test fun getWifiCodeIssuesItOnTheServerAndShowsIt() {
        signIn("0308200113", "test1234", expect = "5000.48")
        clickIcon("Профиль")
        waitFor("Петров Иван Сергеевич")
        click("ПОЛУЧИТЬ")
        waitFor("Получить персональный код доступа?")
        // The dialog's confirm button has the same text as the card's button, so the last match is
        // the one clicked.
        rule.onAllNodes(hasText("ПОЛУЧИТЬ"), useUnmergedTree = true).onLast().performClick()
        rule.waitUntil(30_000) { stub.account("0308200113").people[0].wifi_code != null }
        waitFor(stub.account("0308200113").people[0].wifi_code!!)
        waitFor("ПЕРЕПОЛУЧИТЬ")
    }
}
