/*
 * Sends a rate change for the account's id to the server on the IO dispatcher and copies the
 * reply's data into errorList. An empty token logs and returns before any request, so errorList
 * stays as it was. A reply of any status is logged, tagged as applied or as an error.
 */
package com.gallarel.personal.controls

import android.util.Log
import com.gallarel.personal.models.Account
import com.gallarel.personal.source.entites.BodyRateChange
import com.gallarel.personal.source.entites.testResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveState.changeRateTask(account: Account, rate_id: Long) {
    withContext(Dispatchers.IO) {
        val source = AppState.source
        // The empty default status means a request that throws falls to the error branch, with
        // the internal error message that the catch puts in its data.
        var resp = testResponse("", emptyList())
        if (account.token == "") {
            Log.e(tAG, "changeRate: пустой токен")
            return@withContext
        } else {
            try {
                resp = source.sourceAPI.ChangeRate(account.token, BodyRateChange(account.id, rate_id))
            } catch (ex: Exception) {
                Log.e(
                    tAG,
                    "changeRate: с сервера не удалось: " + ex.message
                )
                resp = testResponse("", listOf("Внутренняя ошибка"))
            }
            // Both branches set errorList to resp.data, so a successful reply's data reaches the
            // same list as an error's; only the log text differs.
            if (resp.status == "OK") {
                errorList = resp.data
                Log.e(tAG, "changeRate: apply " + resp.data)
            } else {
                errorList = resp.data
                Log.e(tAG, "changeRate: error " + resp.data)
            }
        }
    }
}
