/*
 * Chooses which account's username and password to hand to the next login step, returning them as
 * output Data under keys AuthWorker reads. When both username and password arrive in the input,
 * those are used after a stored-password substitution and a check against the accounts already
 * loaded in AppState. Otherwise the choice comes from the Room account table, preferring its last
 * row. Failure paths set preStop and clear isStartStopLoad on AppState.vmLiveState; in the
 * database path this happens only when AppState.isInit is true.
 */
package com.gallarel.personal.workManagers

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.accPassNeedUpdate
import com.gallarel.personal.controls.encryptBytes
import com.gallarel.personal.controls.getPassIfAccExist
import com.gallarel.personal.models.Account
import com.gallarel.personal.room.AppDatabase

class AllUsersWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    /**
     * Read from AppState when the worker is constructed, so AppState.dataBase must be set up
     * before WorkManager creates this worker.
     */
    private val database: AppDatabase = AppState.dataBase
    private val logTag = "AllUsersWorker"
    @SuppressLint("LongLogTag")
    override suspend fun doWork(): Result {
        // Missing keys fall back to empty strings, so an absent value and an empty one take the
        // same path below.
        val username = inputData.getString("username") ?: ""
        val pass = inputData.getString("password") ?: ""
        val uuid = inputData.getString("uuid") ?: ""

        // Both fields must be non-empty for the input path; with only one of them set, the input
        // is ignored and the account comes from the database.
        if ((username != "") and (pass != "")) {
            var pswrd = pass
            // A password equal to encryptBytes of an empty password with the username as key is
            // not used as is. The stored password for that username replaces it.
            if (pswrd == encryptBytes("", username)) {
                pswrd = getPassIfAccExist(username)
                // An empty result is treated as having no stored password for this username, so
                // there is nothing to log in with.
                if (pswrd == "") {
                    AppState.vmLiveState.preStop = true
                    AppState.vmLiveState.isStartStopLoad = false
                    Log.e(logTag, "doWork: pass for $username no IN no DB")
                    return Result.failure()
                }
            }
            val data = Data.Builder()
            data.putString("password", pswrd)
            data.putString("username", username)
            // The input uuid is passed on under "uuid", the key AuthWorker reads. It is
            // left out when empty, so AuthWorker generates its own id.
            if (uuid != "") {
                data.putString("uuid", uuid)
            }
            Log.e(logTag, "doWork vetka0: login form ***, $username, $uuid")

            // Only the first account in AppState.accounts with this username decides the outcome.
            // If accPassNeedUpdate returns true, that account is signed out and the login goes
            // ahead with the given password; otherwise the add is refused as a duplicate.
            for (acc in AppState.accounts) {
                if (acc.username == username) {
                    return if (accPassNeedUpdate(username, pswrd)) {
                        AppState.vmLiveState.signOut(acc)
                        Log.e(logTag, "doWork useersRequest UPDPASS: $username -> $acc", )
                        Result.success(data.build())
                    } else {
                        Log.e(logTag, "doWork useersRequest: $username -> $acc", )
                        AppState.vmLiveState.preStop = true
                        AppState.vmLiveState.isStartStopLoad = false
                        AppState.vmLiveState.errorList = listOf("Акаунт $username уже добавлен")
                        Result.failure()
                    }
                }
            }

            // No loaded account has this username, so the login proceeds as a new account.
            return Result.success(data.build())
        }
        // A null result from the DAO is treated as an empty table.
        val users = database.accountDao.all ?: listOf()
        if (users.isNotEmpty()) {
            // users is not empty here, so lastOrNull returns the final row; the null test only
            // guards the !! below.
            val lastAcc = users.lastOrNull()
            if ((lastAcc == null) || (lastAcc.isLogOff) ) {
                // Если последний выбранный акк вышел из системы, то выбирает другой активный акк (но не последний выбранный)
                var acc: Account? = null
                var passwort = ""
                // A row qualifies if it is not the last row's username, is not logged off, and has
                // both a username and a password. acc is overwritten on every match, so the last
                // qualifying row in list order wins. For rows [A logged in, B logged in, C logged
                // off], C is the last row and B is chosen.
                users.forEach { if ((it.username != lastAcc!!.username) and (!it.isLogOff) and (it.username.isNotEmpty() and it.password.isNotEmpty())) {
                    acc = it.toAccount()
                    passwort = it.password
                    Log.e(logTag, "doWork vetka2: find another $acc ($lastAcc) go next", ) }}
                // Copied to a val because the var captured by the lambda cannot be smart-cast to
                // non-null.
                val found = acc
                return if (found != null) {
                    Result.success(accToData(found, passwort))
                } else {
                    Log.e(logTag, "doWork vetka2.fail: error users:$users, last:$lastAcc" )
                    if (AppState.isInit) {
                        AppState.vmLiveState.preStop = true
                        AppState.vmLiveState.isStartStopLoad = false
                    }
                    Result.failure()
                }
            } else {
                // Если последний выбранный акк существует, то выбирает именно этот
                if (lastAcc.username.isNotEmpty() and lastAcc.password.isNotEmpty()) {
                    val acc = lastAcc.toAccount()
                    val passwort = lastAcc.password
                    Log.e(logTag, "doWork vetka1: find last $acc go next", )
                    return Result.success(accToData(acc, passwort))
                } else {
                        Log.e(logTag, "doWork vetka1.else: data fail $lastAcc")
                        Log.e(logTag, "doWork: неведомый сбой")
                        if (AppState.isInit) {
                            AppState.vmLiveState.preStop = true
                            AppState.vmLiveState.isStartStopLoad = false
                        }
                        return Result.failure()
                }
            }
        } else {
            Log.e(logTag, "doWork vetka0.fail: users пуст", )
            if (AppState.isInit) {
                AppState.vmLiveState.preStop = true
                AppState.vmLiveState.isStartStopLoad = false
            }
            return Result.failure()
        }
    }
}
