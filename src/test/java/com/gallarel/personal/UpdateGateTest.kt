/*
 * Publishes a higher release version on the stub and signs in with no expected text. It then
 * checks that the update offer appears, the Auth work finishes and no account row is saved for the
 * number.
 */
package com.gallarel.personal

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.gallarel.personal.controls.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test

/** GetAppVersionWorker heads the sign-in chain: a newer published version stops sign-in and the update is offered. */
class UpdateGateTest : AppTest() {
    @Test fun newerPublishedVersionStopsSignInAndOffersTheUpdate() {
        stub.data.version = 100031
        signIn("0308200113", "test1234", expect = null)
        waitFor("Доступна новая версия")
        waitFor("ОБНОВИТЬ")
        // Every work in the unique Auth chain must have finished before the database check below.
        waitUntil { WorkManager.getInstance(ApplicationProvider.getApplicationContext()).getWorkInfosForUniqueWork("Auth").get().all { it.state.isFinished } }
        assertNull(runBlocking(Dispatchers.IO) { AppState.dataBase.accountDao.getByUsername("0308200113") })
    }
}
