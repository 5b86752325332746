/*
 * Simulates a restart. The test signs one account in on the stub and seeds two accounts into Room,
 * then sends the boot broadcast. Robolectric only records the service start that the broadcast
 * asks for, so the test creates and starts NotificationService itself. It then expects WorkManager
 * to hold subscription work for the uuid-on account only, and a pushed message to become both a
 * stored note and a shown notification. The until helper idles the main looper between polls, so
 * callbacks posted there can run while the test waits.
 */
package com.gallarel.personal

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.room.entities.AccountDBEntity
import com.gallarel.personal.service.NotificationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** After boot, with no activity started, the notification service subscribes the stored signed-in accounts' websockets, and their messages arrive. */
@RunWith(RobolectricTestRunner::class)
class BootSubscribesTest {
    /**
     * Polls for up to 30 seconds, idling the main looper and sleeping 50 ms between tries; the
     * final assertTrue turns a timeout into a test failure rather than a silent return.
     */
    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(condition())
    }

    @Test fun bootServiceSubscribesStoredAccountsAndStoresTheirMessages() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppTest.device(app)
        // Before the restart the app signed 0308200113 in with this uuid, so the server knows its socket.
        OkHttpClient().newCall(Request.Builder().url(AppTest.stub.baseUrl + "api/signIn")
            .post("""{"username":"0308200113","password":"test1234","t_user_id":"uuid-on"}""".toRequestBody()).build()).execute().close()
        // Room rejects queries on the main thread by default, so the inserts run on the IO
        // dispatcher; runBlocking makes sure both rows exist before the boot broadcast.
        runBlocking(Dispatchers.IO) {
            AppState.dataBase.accountDao.createAccount(AccountDBEntity(0, 7822, "0308200113", "enc", "uuid-on", "tok", 0, false))
            AppState.dataBase.accountDao.createAccount(AccountDBEntity(0, 7950, "0308200245", "enc", "uuid-off", "", 0, true))
        }
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(NotificationService::class.java.name, started.component?.className)
        // The recorded intent is handed to buildService, and onCreate and onStartCommand run here,
        // because Robolectric does not create a started service on its own.
        Robolectric.buildService(NotificationService::class.java, started).create().startCommand(0, 1)
        val wm = WorkManager.getInstance(app)
        // Unique work is named "WssSubId " plus the account's uuid. The uuid-off check runs only
        // after uuid-on's work exists, so an empty result there is not just the service's
        // coroutine lagging.
        until { wm.getWorkInfosForUniqueWork("WssSubId uuid-on").get().isNotEmpty() }
        assertTrue(wm.getWorkInfosForUniqueWork("WssSubId uuid-off").get().isEmpty())
        AppTest.pushUntilStored("0308200113", "Проверка после перезагрузки", ::until)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        until { notifications.allNotifications.isNotEmpty() }
        assertEquals(listOf("Проверка после перезагрузки"), notifications.allNotifications.map { it.extras.getString(Notification.EXTRA_TEXT) })
    }
}
