/*
 * Checks the account rules of the controls functions and AllUsersWorker against the app's Room
 * database under Robolectric. Before each test, setUp resets AppState's context, live state and
 * account list, and clears every table, because the functions under test share that state. Each
 * test then stores rows through the DAOs, calls a controls function or runs the worker, and reads
 * the rows back. io runs each database step on Dispatchers.IO and blocks until it returns.
 */
package com.gallarel.personal

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.ForegroundUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.LiveState
import com.gallarel.personal.controls.accPassNeedUpdate
import com.gallarel.personal.controls.accountIdUpdate
import com.gallarel.personal.controls.addWssSubscribe
import com.gallarel.personal.controls.changeSettingByID
import com.gallarel.personal.controls.encryptBytes
import com.gallarel.personal.controls.findAccId
import com.gallarel.personal.controls.getAccIfExist
import com.gallarel.personal.controls.getPassIfAccExist
import com.gallarel.personal.controls.getSettings
import com.gallarel.personal.controls.logNOoffAcc
import com.gallarel.personal.controls.logoffAcc
import com.gallarel.personal.models.Account
import com.gallarel.personal.room.entities.AccountDBEntity
import com.gallarel.personal.workManagers.AllUsersWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID
import java.util.concurrent.Executors

/** The account rules of controls/RoomThread.kt and AllUsersWorker against the app's real Room database. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A getter, so each use reads whatever AppState.dataBase holds at that moment.
     */
    private val db get() = AppState.dataBase

    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }
    /**
     * Defaults give each row a password of enc-<username> and a token of tok-<username>, so the
     * assertions can trace values back to the username.
     */
    private fun store(username: String, password: String = "enc-$username", uuid: String = "", logOff: Boolean = false): AccountDBEntity {
        io { db.accountDao.createAccount(AccountDBEntity(0, 0, username, password, uuid, "tok-$username", 0, logOff)) }
        // Re-reads the row by username, so the caller gets it as stored, including its database
        // id. first throws if no row matches.
        return io { db.accountDao.all.first { it.username == username } }
    }
    private fun row(username: String) = io { db.accountDao.all.first { it.username == username } }
    /**
     * Returns null once the account's notification setting is gone, which the logoff test checks.
     */
    private fun setting(row: AccountDBEntity) = io { db.notificationSettingsDao.getByAccId(row.id) }

    @Before fun setUp() {
        // Gives the sandbox a non-empty ANDROID_ID before any account code runs.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "robolectric")
        AppState.appContext = context
        AppState.vmLiveState = LiveState()
        AppState.accounts = emptyList()
        // Wipes every table, so rows from an earlier test cannot change counts such as the two
        // settings expected below.
        io { db.clearAllTables() }
    }

    /**
     * The first update sets accountId 7822 and uuid-1 and clears the log-off flag. A second update
     * with accountId 0 and uuid-2 leaves 7822 and uuid-1 in place.
     */
    @Test fun accountIdUpdateSetsIdAndFirstUuidOnly() {
        store("0308200901", logOff = true)
        accountIdUpdate(Account(0, 7822, "0308200901", "uuid-1", "", "", false))
        with(row("0308200901")) { assertEquals(7822L, accountId); assertEquals("uuid-1", uuid); assertFalse(isLogOff) }
        accountIdUpdate(Account(0, 0, "0308200901", "uuid-2", "", "", false))
        with(row("0308200901")) { assertEquals(7822L, accountId); assertEquals("uuid-1", uuid) }
    }

    @Test fun storedAccountLookups() {
        val stored = store("0308200902", password = "enc-old", uuid = "uuid-2")
        // A differing, non-empty password for a stored account needs an update. The same password,
        // an empty one, or an unknown username does not.
        assertTrue(accPassNeedUpdate("0308200902", "enc-new"))
        assertFalse(accPassNeedUpdate("0308200902", "enc-old"))
        assertFalse(accPassNeedUpdate("0308200902", ""))
        assertFalse(accPassNeedUpdate("0308200999", "enc-new"))
        assertEquals("enc-old", getPassIfAccExist("0308200902"))
        // For an unknown username, getPassIfAccExist gives an empty string and findAccId falls
        // back to 1 instead of failing.
        assertEquals("", getPassIfAccExist("0308200999"))
        assertEquals(stored.id, findAccId("0308200902"))
        assertEquals(1L, findAccId("0308200999"))
        // getAccIfExist sets AppState.currentAccount on a hit. On a miss it leaves the previous
        // account in place, which the username check after it relies on.
        getAccIfExist("0308200902")
        assertEquals("uuid-2", AppState.currentAccount.uuid)
        getAccIfExist("0308200999")
        assertEquals("0308200902", AppState.currentAccount.username)
    }

    /**
     * Subscribing one account twice, subscribing by a username-only Account, and subscribing an
     * unknown username still leave exactly two setting rows. So a setting is tied to a stored
     * username, and duplicates are not added.
     */
    @Test fun addWssSubscribeAddsOneSettingPerAccount() {
        val first = store("0308200903")
        val second = store("0308200904")
        addWssSubscribe(first.toAccount())
        addWssSubscribe(first.toAccount())
        addWssSubscribe(Account(0, 0, "0308200904", "", "", "", false))
        addWssSubscribe(Account(0, 0, "0308200999", "", "", "", false))
        assertEquals(2, io { db.notificationSettingsDao.all }.size)
        // getSettings fills the live list; here it comes out in the order the accounts were
        // stored.
        getSettings()
        assertEquals(listOf("0308200903", "0308200904"), AppState.vmLiveState.settings.map { it.username })
        // changeSettingByID also updates the live list without another getSettings call, giving
        // visibility [true, false].
        changeSettingByID(setting(second)!!.settingId, false)
        assertEquals(listOf(true, false), AppState.vmLiveState.settings.map { it.isVisible })
    }

    @Test fun logoffEndsSessionAndDropsSettings() {
        val off = store("0308200905", uuid = "uuid-5")
        val kept = store("0308200906", uuid = "uuid-6")
        addWssSubscribe(off.toAccount()); addWssSubscribe(kept.toAccount())
        // logoffAcc sets the log-off flag and clears uuid and token but keeps the stored password.
        logoffAcc("0308200905")
        with(row("0308200905")) { assertTrue(isLogOff); assertEquals("", uuid); assertEquals("", token); assertEquals("enc-0308200905", password) }
        assertNull(setting(off))
        // logNOoffAcc clears uuid and token without setting the flag. Both calls delete the
        // account's notification setting.
        logNOoffAcc("0308200906")
        with(row("0308200906")) { assertFalse(isLogOff); assertEquals("", uuid); assertEquals("", token) }
        assertNull(setting(kept))
    }

    /**
     * Builds WorkerParameters by hand, with a single-thread executor and progress and foreground
     * updaters that do nothing. It then calls doWork directly, so the worker runs without
     * WorkManager scheduling. The input pairs become the worker's input Data.
     */
    private fun allUsers(vararg input: Pair<String, Any?>): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(UUID.randomUUID(), workDataOf(*input), emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() })
        return io { runBlocking { AllUsersWorker(context, params).doWork() } }
    }
    /**
     * Casts to Success, so a Failure result throws ClassCastException and fails the test.
     */
    private fun ListenableWorker.Result.data(): Data = (this as ListenableWorker.Result.Success).outputData

    @Test fun allUsersWorkerTakesLoginFormOrStoredPassword() {
        store("0308200907", password = "enc-stored")
        // A typed password passes through as given, along with the uuid.
        val typed = allUsers("username" to "0308200907", "password" to "enc-typed", "uuid" to "uuid-7").data()
        assertEquals("enc-typed", typed.getString("password"))
        assertEquals("uuid-7", typed.getString("uuid"))
        // A password equal to encryptBytes of the empty string counts as an empty form, so the
        // worker outputs the stored enc-stored. For an unknown username the same empty form fails.
        val empty = allUsers("username" to "0308200907", "password" to encryptBytes("", "0308200907")).data()
        assertEquals("enc-stored", empty.getString("password"))
        assertTrue(allUsers("username" to "0308200999", "password" to encryptBytes("", "0308200999")) is ListenableWorker.Result.Failure)
    }

    @Test fun allUsersWorkerRefusesAnAccountAddedTwice() {
        store("0308200908", password = "enc-same")
        AppState.accounts = listOf(row("0308200908").toAccount())
        // With the account already in AppState.accounts, the worker fails and adds exactly one
        // message naming the username to the live error list.
        assertTrue(allUsers("username" to "0308200908", "password" to "enc-same") is ListenableWorker.Result.Failure)
        assertEquals(listOf("Акаунт 0308200908 уже добавлен"), AppState.vmLiveState.errorList)
    }

    @Test fun allUsersWorkerPicksStoredAccountWithoutLoginForm() {
        // Empty fields fail while nothing is stored.
        assertTrue(allUsers("username" to "", "password" to "") is ListenableWorker.Result.Failure)
        store("0308200909", uuid = "uuid-9")
        store("0308200910", uuid = "uuid-10")
        // With no input, the worker picks a stored account that is not logged off: 0308200910
        // first, then 0308200909 with its own password and uuid once 0308200910 is logged off. It
        // fails when every stored account is logged off.
        assertEquals("0308200910", allUsers().data().getString("username"))
        io { db.accountDao.updateAccount(row("0308200910").copy(isLogOff = true)) }
        val other = allUsers().data()
        assertEquals("0308200909", other.getString("username"))
        assertEquals("enc-0308200909", other.getString("password"))
        assertEquals("uuid-9", other.getString("uuid"))
        io { db.accountDao.updateAccount(row("0308200909").copy(isLogOff = true)) }
        assertTrue(allUsers() is ListenableWorker.Result.Failure)
    }
}
