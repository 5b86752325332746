package com.gallarel.personal

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import com.gallarel.personal.controls.AppState
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatTest : AppTest() {
    private fun send(text: String) {
        rule.onNode(hasSetTextAction(), useUnmergedTree = true).performTextInput(text)
        clickIcon("Send message")
    }

    @Test fun chatSendsTheMessageAndBackStopsIt() {
        signIn("0308200113", "test1234", expect = "5000.48")
        clickIcon("Чат")
        waitFor("ЧАТ ТЕХНИЧЕСКОЙ ПОДДЕРЖКИ")
        // The first send only opens the chat; the message goes with the next one.
        send("Здравствуйте")
        waitUntil { AppState.vmChatViewModel.isOpenChat.value }
        send("Не работает интернет")
        waitUntil { stub.chatMessages.contains("0308200113" to "Не работает интернет") }
        waitFor("Не работает интернет")
        assertEquals(1, stub.chats.size)
        assertEquals(1, AppState.vmChatViewModel.chatList.size)
        clickIcon("Back")
        waitUntil { AppState.vmChatViewModel.chatList.isEmpty() && stub.chats.isEmpty() }
        waitFor("5000.48")
    }
}
