/*
 * Sends two feedback forms and checks what the stub records. The first form's type and subject are
 * changed by clicks, and the second keeps the defaults it shows. Before either, a send with an
 * expired session is queued through the worker, and the test waits for its unique work to fail.
 * That way the later sends must get through after a failure.
 */
package com.gallarel.personal

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.FeedBack
import org.junit.Assert.assertEquals
import org.junit.Test

class FeedbackTest : AppTest() {
    private fun openForm() {
        clickIcon("Меню")
        click("Отзывы и предложения")
        waitFor("ОТЗЫВЫ И ПРЕДЛОЖЕНИЯ")
    }

    private fun send(text: String) {
        rule.onNode(hasContentDescription("MsgBox"), useUnmergedTree = true).performTextInput(text)
        click("Отправить")
        waitFor("Сообщение успешно отправлено")
    }

    @Test fun eachFormSendsTheTypeSubjectAndTextThatItShows() {
        signIn("0308200113", "test1234", expect = "5000.48")
        // The form's subject options load after sign-in; clicking before all five are in could
        // pick from a shorter list.
        waitUntil { AppState.vmLiveState.subOpt.size == 5 }
        // A send that failed, here on an expired session, doesn't hold back the next ones.
        AppState.vmLiveState.workerLive.sendFeedBack("expired", FeedBack())
        val workManager = WorkManager.getInstance(ApplicationProvider.getApplicationContext())
        waitUntil { workManager.getWorkInfosForUniqueWork("feedBackSend").get().any { it.state == WorkInfo.State.FAILED } }
        openForm()
        click("Предложение")
        click("Вопрос")
        click("IPTV")
        click("Низкая скорость")
        send("Скорость падает вечером")
        // A second form starts afresh: the defaults that it shows and its own text are sent.
        openForm()
        waitFor("Предложение")
        send("Как показано")
        waitUntil { stub.claims.size == 2 }
        // The first form sends type 2 and subject 2 after its clicks, and the second its defaults
        // 3 and 3, all as Long values in the stub's claims.
        assertEquals(listOf(listOf("0308200113", 2L, 2L, "Скорость падает вечером"), listOf("0308200113", 3L, 3L, "Как показано")),
            stub.claims.map { listOf(it.number, it.type_id, it.subject_id, it.text) })
    }
}
