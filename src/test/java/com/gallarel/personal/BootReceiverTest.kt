/*
 * Checks that a boot-completed broadcast, with no activity launched, makes the app start
 * NotificationService under Robolectric.
 */
package com.gallarel.personal

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.gallarel.personal.service.NotificationService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {
    @Test fun bootStartsTheNotificationService() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Broadcast receivers run on the main looper, so the looper is idled before reading the
        // started-service queue; otherwise nextStartedService would still be null.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }
}
