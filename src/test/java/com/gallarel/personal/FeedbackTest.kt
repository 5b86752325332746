package com.gallarel.personal

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performTextInput
import com.gallarel.personal.controls.AppState
import org.junit.Assert.assertEquals
import org.junit.Test

class FeedbackTest : AppTest() {
    @Test fun feedbackIsSentAndKeptOnTheServer() {
        signIn("0308200113", "test1234", expect = "5000.48")
        waitUntil { AppState.vmLiveState.subOpt.size == 5 }
        clickIcon("Меню")
        click("Отзывы и предложения")
        waitFor("ОТЗЫВЫ И ПРЕДЛОЖЕНИЯ")
        click("Предложение")
        click("Вопрос")
        click("IPTV")
        click("Низкая скорость")
        rule.onNode(hasContentDescription("MsgBox"), useUnmergedTree = true).performTextInput("Скорость падает вечером")
        click("Отправить")
        waitFor("Сообщение успешно отправлено")
        val claim = stub.claims.single()
        assertEquals(listOf("0308200113", 2L, 2L, "Скорость падает вечером"), listOf(claim.number, claim.type_id, claim.subject_id, claim.text))
    }
}
