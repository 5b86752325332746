/*
 * Tests the notification helpers without UI. Notification.fromWss picks title, text and owner,
 * while addNotification, readAllNotify and dellAfterRead move notes between Room and LiveState.
 * The shared AppState object is set up again before each test, so one test's notes don't reach the
 * next through vmLiveState.
 */
package com.gallarel.personal

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.LiveState
import com.gallarel.personal.controls.addNotification
import com.gallarel.personal.controls.addWssSubscribe
import com.gallarel.personal.controls.dellAfterRead
import com.gallarel.personal.controls.readAllNotify
import com.gallarel.personal.models.Account
import com.gallarel.personal.models.Notification
import com.gallarel.personal.models.SignUpData
import com.gallarel.personal.models.WssNotify
import com.gallarel.personal.room.entities.AccountDBEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationRulesTest {
    /**
     * Sets the device id and AppState's context as the app would at start; a fresh LiveState
     * replaces any left by an earlier test.
     */
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric")
        AppState.appContext = app
        AppState.vmLiveState = LiveState()
    }

    @Test fun wssMessageGetsTitleByTypeAndSenderByInitiator() {
        // A null message falls back to a fixed placeholder text, the payment type gives the
        // payment title, and the mibew source makes the owner Mibew.
        val payment = Notification.fromWss(WssNotify("mibew", "payment", null, "update", "Оператор", ""), "0308200113")
        assertEquals(listOf("Платеж на 0308200113", "Пустое сообщение"), listOf(payment.title, payment.message))
        assertEquals(AppState.Owner.Mibew, payment.owner)
        // An unknown type falls back to the change title, and the crm source maps to the Android
        // owner.
        val other = Notification.fromWss(WssNotify("crm", "unknown", "Текст", "update", "", ""), "0308200113")
        assertEquals(listOf("Изменение по 0308200113", "Текст"), listOf(other.title, other.message))
        assertEquals(AppState.Owner.Android, other.owner)
    }

    @Test fun storedNoteIsListedForItsAccountAndDeletedAfterReading() {
        runBlocking(Dispatchers.IO) { AppState.dataBase.accountDao.createAccount(AccountDBEntity.fromLoginForm(SignUpData("0308200113", "p", "t", "u1"))) }
        // With no notes stored, the list holds one placeholder entry rather than being empty.
        readAllNotify()
        assertEquals(listOf("Уведомления ожидаются"), AppState.vmLiveState.notification.map { it.title })
        addWssSubscribe(Account(0, 0, "0308200113", "u1", "t", "", false))
        addNotification(Notification.fromWss(WssNotify("gcdbviewer", "balance", "Баланс пополнен", "update", "Matrix", ""), "0308200113"))
        assertTrue(AppState.vmLiveState.newNotify)
        readAllNotify()
        val note = AppState.vmLiveState.notification.single()
        assertEquals(listOf("0308200113", "Баланс пополнен"), listOf(note.anumber, note.message))
        assertEquals(AppState.Owner.Matrix, note.owner)
        // Deleting id 0 matches no stored note, so the note must still be there afterwards.
        dellAfterRead(0)
        readAllNotify()
        // Comparing ids shows that the same stored row survived, not a re-created one.
        assertEquals(note.id, AppState.vmLiveState.notification.single().id)
        dellAfterRead(note.id)
        readAllNotify()
        assertEquals(listOf("Уведомления ожидаются"), AppState.vmLiveState.notification.map { it.title })
    }
}
