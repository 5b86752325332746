/*
 * Publishes a higher version on the stub, then checks for and accepts the update from settings. It
 * waits for AppState.UpdateUri and expects the next activity started to carry that URI as its
 * data.
 */
package com.gallarel.personal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.gallarel.personal.controls.AppState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class UpdateTest : AppTest() {
    @Test fun newerVersionIsDownloadedAndItsInstallStarts() {
        stub.data.version = 100031
        launch()
        clickIcon("Настройки")
        click("ПРОВЕРИТЬ ОБНОВЛЕНИЕ")
        click("ОБНОВИТЬ")
        waitUntil { AppState.UpdateUri != null }
        val install = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(AppState.UpdateUri, install.data)
    }
}
