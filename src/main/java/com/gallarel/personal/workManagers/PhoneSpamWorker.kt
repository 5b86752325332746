/*
 * Sends one change to a phone number's SMS-subscription status to the server inside a WorkManager
 * job. The result is reported only as a message in the shared AppState view state. doWork builds a
 * SpamRequest from the job input and calls spamPhoneEdit, blocking the worker thread on
 * Dispatchers.IO.
 */
package com.gallarel.personal.workManagers

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.source.entites.ErrResp
import com.gallarel.personal.source.entites.SpamRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class PhoneSpamWorker (
        ctx: Context,
        params: WorkerParameters
) : Worker(ctx, params) {
    private val logTag = "PhoneSpamWorker"

    override fun doWork(): Result {
        // Absent long inputs default to 0, so a missing man_id or status is sent as 0; only the
        // three string inputs fail the job when missing.
        val manId = this.inputData.getLong("man_id", 0L)
        val token = this.inputData.getString("token")
                ?: return Result.failure()
        val type = this.inputData.getString("type")
                ?: return Result.failure()
        val phone = this.inputData.getString("phone")
                ?: return Result.failure()
        val status = this.inputData.getLong("status", 0L)
        val spamData = SpamRequest(
                manId,
                type,
                status,
                phone
        )

        return try {
            runBlocking(Dispatchers.IO) {
                // If the call throws, resp keeps this default instance, and its status alone
                // decides whether the confirmation below appears.
                var resp = ErrResp()
                try {
                    // Exceptions from the call are caught here, so the job still returns
                    // Result.success() and WorkManager does not retry it.
                    resp = AppState.source.sourceAPI.spamPhoneEdit(
                            token = token,
                            spamData = spamData,
                    )
                } catch (e: Exception) {
                    Log.e(logTag, "spamPhoneEdit: Изменение номера ${spamData.phone_type} не удалось: ${e.message}")
                    AppState.vmLiveState.errorList = listOf(" Изменение номера для подписки на sms рассылки не удалось")
                }
                if (resp.status.isNotEmpty()) {
                    if (resp.status == "OK") {
                        Log.e(logTag, "SpamTypeEdit: Изменили подписку номера ${spamData.phone_type} на ${spamData.status}")
                        AppState.vmLiveState.errorList = listOf(" Номер для sms рассылки изменен")
                    }
                }
            }

            // The outer catch only sees exceptions escaping runBlocking itself, not those already
            // handled around the API call.
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
