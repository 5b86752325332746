package com.gallarel.personal

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import com.gallarel.personal.controls.AppState
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Drives the support chat end to end against the stub. Each sent message must reach the stub's
 * chatMessages. Leaving the chat must clear both the app's chat list and the stub's open chats, so
 * the next visit opens exactly one chat again.
 */
class ChatTest : AppTest() {
    /**
     * Types into the only editable field and sends. It waits for the stub to record the (account,
     * text) pair before expecting the text on screen.
     */
    private fun send(text: String) {
        rule.onNode(hasSetTextAction(), useUnmergedTree = true).performTextInput(text)
        clickIcon("Send message")
        waitUntil { stub.chatMessages.contains("0308200113" to text) }
        waitFor(text)
    }

    @Test fun chatSendsEachMessageShowsTheAnswerAndOpensAgainAfterBack() {
        signIn("0308200113", "test1234", expect = "5000.48")
        pushUntilStored("0308200113", "Проверка связи") { waitUntil(condition = it) }
        clickIcon("Чат")
        waitFor("ЧАТ ТЕХНИЧЕСКОЙ ПОДДЕРЖКИ")
        send("Добрый день")
        // The operator's answer comes over the websocket.
        waitUntil { "Оператор\nВаше сообщение получено" in screenText() }
        assertEquals(1, stub.chats.size)
        clickIcon("Back")
        waitUntil { AppState.vmChatViewModel.chatList.isEmpty() && stub.chats.isEmpty() }
        waitFor("5000.48")
        clickIcon("Чат")
        send("Спасибо")
        assertEquals(1, stub.chats.size)
    }
}
