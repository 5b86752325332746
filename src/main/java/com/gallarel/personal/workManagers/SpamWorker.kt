/*
 * Changes a user's subscription to one of three SMS mailing types on the server as a background
 * WorkManager job. doWork reads man_id, token, type and status from the input data and packs them
 * into a SpamModel. It then launches a coroutine on the IO dispatcher that calls the sourceAPI
 * edit method matching the type. The outcome is reported through AppState.vmLiveState, as a
 * pushInfo notice and a one-entry errorList, not through the Worker result.
 */
package com.gallarel.personal.workManagers

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.SpamModel
import com.gallarel.personal.source.entites.ErrResp
import com.gallarel.personal.source.entites.SpamPayRequest
import com.gallarel.personal.source.entites.SpamPromoRequest
import com.gallarel.personal.source.entites.SpamRepairRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SpamWorker(ctx: Context, params: WorkerParameters) : Worker(ctx, params) {
    val mTAG = "SpamWorker"
    override fun doWork(): Result {
        // A missing man_id, token or type fails the job before any request is built, while a
        // missing status reads as false.
        val man_id = inputData.getString("man_id") ?: return Result.failure()
        val token = inputData.getString("token") ?: return Result.failure()
        val type = inputData.getString("type") ?: return  Result.failure()
        val status = inputData.getBoolean("status", false)
        // Формировать запрос
        val request = SpamModel(man_id, token, type, status)
        try {
            // The launch is not awaited, so doWork returns success as soon as the coroutine
            // starts. The outer catch only sees exceptions thrown while launching, and errors
            // during the request are handled by the inner catch.
            CoroutineScope(Dispatchers.IO).launch {
                // Отсылка запроса на сервер
                val source = AppState.source
                // Starts as a default ErrResp, so a type other than promo, pay or repair sends
                // nothing and reaches the status check below with this value.
                var resp = ErrResp()
                try {
                    // The server takes the flag as a string: false becomes "0" and true becomes
                    // "1".
                    val newstatus = if (!request.status) "0" else "1"
                    // man_id must parse as a Long, so a non-numeric id throws while the request is
                    // being built and lands in the catch below.
                    when (request.type) {
                        "promo" -> {
                            resp = source.sourceAPI.spamTypePromoEdit(
                                customer_key = request.token,
                                spamPromoRequest = SpamPromoRequest(request.man_id.toLong(), newstatus)
                            )
                        }
                        "pay" -> {
                            resp = source.sourceAPI.spamTypePayEdit(
                                customer_key = request.token,
                                spamPayRequest = SpamPayRequest(request.man_id.toLong(), newstatus)
                            )
                        }
                        "repair" -> {
                            resp = source.sourceAPI.spamTypeRepairEdit(
                                customer_key = request.token,
                                spamRepairRequest = SpamRepairRequest(request.man_id.toLong(), newstatus)
                            )
                        }
                    }
                } catch (ex: Exception) {
                    // The status check below still runs after this, and its errorList assignment
                    // replaces the one made here.
                    Log.e(mTAG, "SpamTypeEdit: Изменение статуса подписки на sms рассылки не удалось: ${ex.message}")
                    AppState.vmLiveState.workerLive.pushInfo("Приложение", "Изменение статуса подписки на sms рассылки не удалось")
                    AppState.vmLiveState.errorList = listOf("Изменение статуса подписки на sms рассылки не удалось")
                }
                // Only the exact status string OK counts as success, and anything else, including
                // an empty status, takes the failure branch.
                if (resp.status.isNotEmpty() && resp.status == "OK") {
                    Log.e(mTAG, "SpamTypeEdit: Статус ${request.type} изменен на ${request.status} для ${request.man_id}")
                    AppState.vmLiveState.errorList = listOf("Статус подписки на sms рассылки изменен")
                } else {
                    Log.e(mTAG, "SpamTypeEdit: Не удался запрос на изменение ${request.type} статуса на ${request.status} для ${request.man_id}, ответ сервера ${resp.data}")
                    AppState.vmLiveState.workerLive.pushInfo("Приложение", "Запрос на изменение типа sms рассылки завершился неудачей")
                    AppState.vmLiveState.errorList = listOf("Запрос на изменение типа sms рассылки завершился неудачей")
                }
            }
        } catch (ex: Exception) {
            // preStop is set only once AppState has been initialised, so a failure before init
            // just fails the job.
            if (AppState.isInit)
                AppState.vmLiveState.preStop = true
            return Result.failure()
        }
        return Result.success()
    }
}
