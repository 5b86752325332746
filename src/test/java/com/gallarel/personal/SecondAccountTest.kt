/*
 * Adds a second account from settings while the first is signed in, then switches back and forth
 * and checks that the balance and service rows follow the chosen account. Before sign-in, both
 * accounts get block and deferred-payment states on the stub so that their rows tell them apart.
 * stored reads the usernames of saved accounts that are not logged off from the app database, and
 * clickShown taps the copy of a text that lies on screen.
 */
package com.gallarel.personal

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.gallarel.personal.controls.AppState
import kotlinx.coroutines.Dispatchers
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SecondAccountTest : AppTest() {
    /**
     * Sorted so that the comparison does not depend on the order in which the database returns
     * rows.
     */
    private fun stored() = runBlocking(Dispatchers.IO) { AppState.dataBase.accountDao.all.filter { !it.isLogOff }.map { it.username }.sorted() }

    /** Taps the node with this exact text that lies on the screen (the closed drawer's rows lie off it). */
    private fun clickShown(text: String) {
        // A node counts as shown when its left edge lies in [0, width) of the root.
        val width = rule.onRoot(useUnmergedTree = true).fetchSemanticsNode().size.width
        waitUntil {
            rule.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().any { it.boundsInRoot.left >= 0 && it.boundsInRoot.left < width }
        }
        // The list is fetched again after idling, so the index comes from the settled tree rather
        // than from the tree seen inside waitUntil.
        rule.waitForIdle()
        val nodes = rule.onAllNodes(hasText(text), useUnmergedTree = true)
        val index = nodes.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.left >= 0 && it.boundsInRoot.left < width }
        nodes[index].performClick()
    }

    @Test fun secondAccountAddedAndSwitchedTo() {
        // The first account has an active block and a planned deferred payment; the second only a
        // scheduled block. Neither shows the other's rows.
        val today = LocalDate.now(ZoneOffset.ofHours(3))
        // today is taken at UTC+3, the stub's own clock, so near midnight the block still begins
        // on the stub's today.
        stub.account("0308200113").svc.apply { lock_begin = "$today"; lock_end = "${today.plusMonths(6)}"; otlogka_planned = "${today.plusDays(2)} 00:00:00" }
        stub.account("0308200245").svc.apply { lock_begin = "${today.plusDays(3)}"; lock_end = "${today.plusMonths(6)}" }
        signIn("0308200113", "test1234", expect = "5000.48")
        clickIcon("Настройки")
        click("ДОБАВИТЬ АККАУНТ")
        waitFor(hasText("Добавить"))
        rule.onNode(hasSetTextAction() and hasAnyDescendant(hasText("Лицевой счёт")), useUnmergedTree = true).performTextInput("0308200245")
        rule.onNode(hasSetTextAction() and hasAnyDescendant(hasText("Пароль")), useUnmergedTree = true).performTextInput("qwerty77")
        rule.onAllNodes(hasText("Добавить"), useUnmergedTree = true).onFirst().performClick()
        waitFor("120.00")
        waitFor("Запланирована с")
        // Passing screenText() as the message prints what was shown if a row of the first account
        // appears for the second.
        assertFalse(screenText(), "Сохранено дней пользования" in screenText() || "Запланировано включение на" in screenText())
        // Waits until both accounts are stored and not logged off before the drawer is used.
        waitUntil { stored() == listOf("0308200113", "0308200245") }
        clickIcon("Меню")
        clickShown("0308200113")
        waitFor("5000.48")
        waitFor("Сохранено дней пользования")
        waitFor("Запланировано включение на")
        clickIcon("Настройки")
        clickShown("0308200245")
        waitFor("120.00")
    }
}
