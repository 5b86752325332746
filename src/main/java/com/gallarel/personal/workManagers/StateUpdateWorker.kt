/*
 * Refreshes the app's current state from the server for one account as a coroutine WorkManager
 * job. An Account is rebuilt from the input data and infoRequest is called with its token. On an
 * OK answer the result replaces AppState.vmLiveState.state, and its account id is copied into
 * AppState.currentAccount and the local acc, then handed to accountIdUpdate. Request errors and
 * non-OK answers ask WorkManager to retry, while other errors fail the job.
 */
package com.gallarel.personal.workManagers

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.accountIdUpdate
import com.gallarel.personal.models.Account
import com.gallarel.personal.models.CurrentState

import retrofit2.HttpException

class StateUpdateWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    private val tAG: String = "StateUpdateWorker"
    override suspend fun doWork(): Result {
        // The password is not part of the account, it is passed on with the result data
        val password = inputData.getString("password") ?: ""
        // username and token are required and fail the job when absent. Missing ids default to 0
        // and other strings to empty, and the logoff flag is read from the key islogOff.
        val acc = Account(
            dbId = inputData.getLong("dbId", 0),
            id = inputData.getLong("id", 0),
            username = inputData.getString("username") ?: return Result.failure(),
            uuid = inputData.getString("uuid") ?: "",
            token = inputData.getString("token") ?: return Result.failure(),
            lastDate = inputData.getString("lastDate") ?: "",
            isLogOff = inputData.getBoolean("islogOff", false)
        )
        try {
            val source = AppState.source
            // An empty token skips the request entirely, and the job still succeeds with the
            // account unchanged.
            if (acc.token == "") {
                Log.e(tAG, "stateUpdate: пустой токен")
            } else {
                val response = try {
                    source.sourceAPI.infoRequest(token = acc.token)
                } catch (hex: HttpException) {
                    Log.e(tAG, "info request: http error, retry", hex)
                    return Result.retry()
                } catch (ex: Exception) {
                    Log.e(tAG, "after request: error: ${ex.message}")
                    ex.printStackTrace()
                    return Result.retry()
                }
                if (response.status == "OK") {
                    // data is asserted non-null on an OK status, so a null data throws and the
                    // outer handler turns it into a failure.
                    AppState.vmLiveState.state = CurrentState.fromAPI(response.data!!, acc)
                    // The id is taken from the freshly built state, so a server-side id reaches
                    // currentAccount, the output data and accountIdUpdate together.
                    AppState.currentAccount.id = AppState.vmLiveState.state.account.id
                    acc.id = AppState.currentAccount.id
                    accountIdUpdate(AppState.currentAccount)
                } else {
                    Log.e(tAG, "bad unswer: ${response.status} | ${response.data}")
                    return Result.retry()
                }
            }
            Log.e(tAG, "doWork: stateupd next $acc")
            // The output is built from the input account, with the refreshed account id, and the
            // password.
            return Result.success(accToData(acc, password))
        } catch (ex: Exception) {
            Log.e(tAG, "doWork: error $acc", ex)
            // Reached only for errors outside the request call itself, such as building the state
            // or updating the account id.
            if (AppState.isInit)
                AppState.vmLiveState.preStop = true
            return Result.failure()
        }
    }
}
