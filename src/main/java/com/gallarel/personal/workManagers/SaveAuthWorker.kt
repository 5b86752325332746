/*
 * Saves a signed-in account to the local Room database and then opens the websocket subscription
 * for it. Looking up the username by the input Data either creates a new row or updates the
 * existing one. The row comes from the login fields when none exists; otherwise the existing row
 * is updated. Both paths produce an Account, which is passed to wssSubscribe. Its token is
 * returned as output Data. preStop is raised on each path that reaches a result, so the waiting UI
 * can continue.
 */
package com.gallarel.personal.workManagers

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.Account
import com.gallarel.personal.models.SignUpData
import com.gallarel.personal.room.entities.AccountDBEntity

class SaveAuthWorker (
    ctx: Context,
    params: WorkerParameters
    ) : CoroutineWorker(ctx, params) {
    private val database = AppState.dataBase
    private val logTag = "SaveAuthWorker"

    override suspend fun doWork(): Result {
        val dbId = this.inputData.getLong("dbId",0L)
        val id = this.inputData.getLong("id",0L)
        val username = this.inputData.getString("username")
                ?: return Result.failure()
        val password = this.inputData.getString("password")
                ?: return Result.failure()
        // uuid is optional: unlike username, password and token, a missing value becomes ""
        // instead of failing the job.
        val uuid = this.inputData.getString("uuid")
            ?: ""
        val token = this.inputData.getString("token")
                ?: return Result.failure()
        val logOff = this.inputData.getBoolean("islogOff", false)
        Log.e(logTag, "doWork: input $username + *** + $logOff")
        val account = try {
            val accountDB = database.accountDao.getByUsername(username)
            // A new row needs a non-empty password. Without one, the job fails before anything is
            // written.
            val savedAccount = if (accountDB == null) {
                if (password != "") {
                    database.accountDao.createAccount(
                        AccountDBEntity.fromLoginForm(
                            signUpData = SignUpData(
                                username = username,
                                password = password,
                                token = token,
                                uuid = uuid,
                            )
                        )
                    )
                    Log.e(logTag, "accountUpdate: creat fromLoginForm: $username|***|$uuid")
                    // Built from the inputs rather than read back, so dbId is whatever the caller
                    // passed (0 when absent), not the id of the row just created.
                    Account(
                            dbId = dbId,
                        id = id,
                        username = username,
                        uuid = uuid,
                        token = token,
                        lastDate = "",
                            isLogOff = logOff
                    )
                } else {
                    Log.e(logTag, "doWork: пропал пароль $password")
                    if (AppState.isInit){
                        AppState.vmLiveState.preStop = true
                    }
                    // This return leaves doWork directly from inside the try, so the catch below
                    // does not run and wssSubscribe is skipped.
                    return Result.failure()
                }
            } else {
                // When the stored row's id matches dbId, username and accountId are always
                // overwritten. Take a row with id 5 and input dbId 5 and id 0: the accountId
                // becomes 0. With dbId 0, the other branch would keep the stored accountId.
                if (accountDB.id == dbId) {
                    accountDB.username = username
                    if (token != "") accountDB.token = token
                    accountDB.accountId = id
                    accountDB.lastDate = System.currentTimeMillis()
                    if (uuid != "") accountDB.uuid = uuid
                    if (password != "") accountDB.password = password
                    database.accountDao.updateAccount(accountDB)
                    Log.e(logTag, "accUpdate: update 1 ${accountDB.id}|${accountDB.username}|***")
                    accountDB.toAccount()
                } else {
                    // In this branch every field is overwritten only by a non-empty or non-zero
                    // input, so partial inputs keep the stored values.
                    if (username != "") accountDB.username = username
                    if (token != "") accountDB.token = token
                    if (id != 0L) accountDB.accountId = id
                    accountDB.lastDate = System.currentTimeMillis()
                    if (uuid != "") accountDB.uuid = uuid
                    if (password != "") accountDB.password = password
                    database.accountDao.updateAccount(accountDB)
                    Log.e(logTag, "accUpdate: update 2 ${accountDB.id}|${accountDB.username}|***")
                    accountDB.toAccount()
                }
            }
            // This is set on both create and update paths regardless of isInit, before the account
            // is returned from the try expression.
            AppState.vmLiveState.preStop = true
            savedAccount
        } catch (e: Exception) {
            Log.e(logTag, "doWork: АХТУНГ! аккаунт не создался/не добавился", e)
            if (AppState.isInit){
                AppState.vmLiveState.preStop = true
                AppState.vmLiveState.workerLive.pushInfo("Приложние", "В работе приложения Matrix возникли ошибки, рекомендуем переустановить приложение")
            }
            return Result.failure()
        }
        if (AppState.isInit){
            AppState.vmLiveState.preStop = true
        }
        // Subscribes with the saved account. The returned token comes from that account, which on
        // the update path may be the stored token when the input token was empty.
        AppState.vmLiveState.wssSubscribe(account)
        val outputData = Data.Builder()
        outputData.putString("token", account.token)
        return Result.success(outputData.build())
    }
}
