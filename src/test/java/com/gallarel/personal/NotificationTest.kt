package com.gallarel.personal

import com.gallarel.personal.controls.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class NotificationTest : AppTest() {
    private fun stored() = runBlocking(Dispatchers.IO) { AppState.dataBase.notificationsDao.allNotify.orEmpty().map { it.message } }

    @Test fun pushedNotificationIsListedAndDeletedAfterReading() {
        signIn("0308200113", "test1234", expect = "5000.48")
        // The socket opens a moment before WSSWorker reads it: a push in between is lost, so push again after 3 s.
        var sent = 0L
        waitUntil {
            if (System.currentTimeMillis() - sent > 3_000 && stub.push("0308200113", "Проверка уведомлений") > 0) sent = System.currentTimeMillis()
            stored().isNotEmpty()
        }
        clickIcon("Новые уведомления")
        click("Уведомление 0308200113")
        waitFor("Проверка уведомлений")
        assertEquals(listOf("Проверка уведомлений"), stored())
        click("OK")
        waitFor("Уведомления ожидаются")
        assertEquals(emptyList<String>(), stored())
    }
}
