/*
 * Follows a pushed message from arrival to removal: it is stored, shown once the notifications
 * list is opened, and deleted from storage after the dialog's OK, leaving the placeholder.
 */
package com.gallarel.personal

import org.junit.Assert.assertEquals
import org.junit.Test

class NotificationTest : AppTest() {
    @Test fun pushedNotificationIsListedAndDeletedAfterReading() {
        signIn("0308200113", "test1234", expect = "5000.48")
        pushUntilStored("0308200113", "Проверка уведомлений") { waitUntil(condition = it) }
        clickIcon("Новые уведомления")
        click("Уведомление 0308200113")
        waitFor("Проверка уведомлений")
        assertEquals(listOf("Проверка уведомлений"), storedNotifications())
        click("OK")
        waitFor("Уведомления ожидаются")
        assertEquals(emptyList<String>(), storedNotifications())
    }
}
