/*
 * Signs an account in through the server API and, on success, makes it AppState's current account
 * and returns its data for the next step. Input carries the required username and password, an
 * optional uuid sent with the request, and dbId/id that carry over to the Account. The response is
 * handled in two stages: thrown errors are mapped to user-facing messages in errorList, then a
 * status other than "OK" is treated as a rejected login. On every failure after the input checks,
 * preStop is set only when AppState.isInit is true.
 */
package com.gallarel.personal.workManagers

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.accPassNeedUpdate
import com.gallarel.personal.controls.generateRandomString
import com.gallarel.personal.controls.logNOoffAcc
import com.gallarel.personal.models.Account
import com.gallarel.personal.source.entites.AuthReponse
import com.gallarel.personal.source.entites.SignInRequest
import com.squareup.moshi.JsonDataException
import retrofit2.HttpException
import java.util.Date

class AuthWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    private val logTag = "AuthWorker"
    @SuppressLint("LongLogTag")
    override suspend fun doWork(): Result {
        val dbid = inputData.getLong("dbId", 0)
        val id = inputData.getLong("id", 0)
        // A missing username or password fails at once without setting any error message or stop
        // flag.
        val username = inputData.getString("username") ?: return Result.failure()
        val password = inputData.getString("password") ?: return Result.failure()
        val uuid = inputData.getString("uuid") ?: ""
        // Used only in the log line below; the created Account is always marked as not logged off.
        val logOff = inputData.getBoolean("islogOff", false)

        Log.e(logTag, "doWork1: input $username + *** + $logOff")

        val source = AppState.source
        // An empty uuid gets a fresh 16-character random id, so each such login sends a different
        // id.
        val uid = if (uuid == "") {
            generateRandomString(16)
        } else {
            uuid
        }
        Log.e(logTag, "doWork2: ***")

        val request = SignInRequest.unsecureCreate(username, password, uid)
        Log.e(logTag, "doWork3 decrypt: $request")

        // reponse keeps this default when signIn throws, so the catch blocks log an empty
        // response.
        var reponse = AuthReponse()
        reponse = try {
            source.sourceAPI.signIn(request)
        } catch (e: HttpException) {
            AppState.vmLiveState.errorList = listOf("Сервер временно недоступен", e.message())
            Log.e(logTag, "doWork err500: $reponse ", e, )
            if (AppState.isInit) {
                AppState.vmLiveState.preStop = true
            }
            return Result.failure()
        } catch (e: JsonDataException) {
            // A malformed response body gets the credential error message; when accPassNeedUpdate
            // returns true, logNOoffAcc is also called for this username before failing.
            if(accPassNeedUpdate(username, password)) {
                logNOoffAcc(username)
            }
            AppState.vmLiveState.errorList = listOf(" Произошла ошибка авторизации по ЛС $username, проверьте правильность введенных данных")
            Log.e(logTag, "authUpdate: reponse error ${reponse.status} + ${reponse.data}" )
            if (AppState.isInit) {
                AppState.vmLiveState.preStop = true
            }
            return Result.failure()
        } catch (e: Exception) {
            AppState.vmLiveState.errorList = listOf("Ошибка авторизаци, пожалуйста, проверьте соединение с интернетом и повторите позже")
            Log.e(logTag, "doWork err Не получилось залогинится ЛС $username ", e, )
            if (AppState.isInit) {
                AppState.vmLiveState.preStop = true
            }
            return Result.failure()
        }

        val acc: Account
        if (reponse.status == "OK") {
            // With dbId 0 both ids are set to 0, whatever id was passed; for dbId 0 and id 5 the
            // Account gets 0 and 0. Any other dbId keeps both input ids.
            acc = if (dbid == 0L) {
                Account(
                    0L, 0L,
                    username = request.username,
                    uuid =  request.t_user_id,
                    token = reponse.data!!.token!!,
                    lastDate = Date(System.currentTimeMillis()).toString(),
                    isLogOff = false
                )
            } else {
                Account(
                    dbid, id,
                    username = request.username,
                    uuid = request.t_user_id,
                    token = reponse.data!!.token!!,
                    lastDate = Date(System.currentTimeMillis()).toString(),
                    isLogOff = false
                )
            }
            AppState.currentAccount = acc
            AppState.vmLiveState.isLogin = true
            AppState.vmLiveState.isAccAdd = false
            Log.e(logTag, "authUpdate: Авторизация по ЛС ${AppState.currentAccount.username} прошла успешно",)
            // The password from the input, not the server token, is passed to accToData together
            // with the new account.
            return Result.success(accToData(acc, password))
        } else {
            // Any status other than "OK", including null, gets the same message as a malformed
            // response, but without the logNOoffAcc step.
            AppState.vmLiveState.errorList = listOf(" Произошла ошибка авторизации по ЛС $username, проверьте правильность введенных данных")
            Log.e(logTag, "authUpdate: reponse error ${reponse.status} + ${reponse.data}" )
            if (AppState.isInit) {
                AppState.vmLiveState.preStop = true
            }
            return Result.failure()
        }
    }
}
