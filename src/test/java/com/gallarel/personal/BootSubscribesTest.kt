package com.gallarel.personal

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.room.entities.AccountDBEntity
import com.gallarel.personal.service.NotificationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** After boot, with no activity started, the notification service subscribes the stored signed-in accounts' websockets. */
@RunWith(RobolectricTestRunner::class)
class BootSubscribesTest {
    @Test fun bootServiceSubscribesStoredAccounts() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric")
        AppState.appContext = app
        runBlocking(Dispatchers.IO) {
            AppState.dataBase.accountDao.createAccount(AccountDBEntity(0, 7822, "0308200113", "enc", "uuid-on", "tok", 0, false))
            AppState.dataBase.accountDao.createAccount(AccountDBEntity(0, 7950, "0308200245", "enc", "uuid-off", "", 0, true))
        }
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(NotificationService::class.java.name, started.component?.className)
        Robolectric.buildService(NotificationService::class.java, started).create().startCommand(0, 1)
        val wm = WorkManager.getInstance(app)
        val deadline = System.currentTimeMillis() + 30_000
        while (wm.getWorkInfosForUniqueWork("WssSubId uuid-on").get().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(wm.getWorkInfosForUniqueWork("WssSubId uuid-on").get().isNotEmpty())
        assertTrue(wm.getWorkInfosForUniqueWork("WssSubId uuid-off").get().isEmpty())
    }
}
