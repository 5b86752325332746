/*
 * Sends one feedback claim to the backend as a CoroutineWorker and reports the outcome by
 * replacing AppState.vmLiveState.errorList with user-facing messages. doWork builds a ClaimBody
 * from the input data's type_id, subject_id and text and posts it with the token through
 * sendClaim.
 */
package com.gallarel.personal.workManagers

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.source.entites.ClaimBody
import com.squareup.moshi.JsonDataException
import retrofit2.HttpException

class FeedbackSourceWorker(ctx: Context, params: WorkerParameters) :
    CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val token = inputData.getString("token") ?: return Result.failure()
        // Absent ids fall back to 1 and 3 and absent text to an empty string, so only a missing or
        // empty token stops the send.
        val type = inputData.getLong("type_id", 1)
        val subject = inputData.getLong("subject_id", 3)
        val text = inputData.getString("text") ?: ""
        val source = AppState.source
        if(token.isNotEmpty()){
            val resp = try {
                source.sourceAPI.sendClaim(token, ClaimBody(type, subject, text))
            } catch (e: HttpException) {
                Log.e("FeedbackSourceWorker", "FeedbackSourceWorker doWork request: http error", e)
                AppState.vmLiveState.errorList = listOf("Сервер временно недоступен")
                return Result.failure()
            } catch (e: JsonDataException) {
                Log.e(
                    "FeedbackSourceWorker",
                    "FeedbackSourceWorker doWork request: error responce",
                    e
                )
                AppState.vmLiveState.errorList = listOf("Ошибка отправки отзыва")
                return Result.failure()
            } catch (e: Exception) {
                Log.e("FeedbackSourceWorker", "FeedbackSourceWorker doWork request: error", e)
                return Result.failure()
            }

            // A non-OK status also leaves errorList unchanged; only "OK" writes the three
            // confirmation lines.
            if(resp.status == "OK"){
                AppState.vmLiveState.errorList =  listOf("Сообщение успешно отправлено","Спасибо за высказанный Вами отзыв!", "Он будет рассмотрен в ближайшее время.")
                return Result.success()
            }else{
                Log.e("FeedbackSourceWorker", "FeedbackSourceWorker doWork: ${resp.status}:${resp.data}")
                return Result.failure()
            }
        }else{
            Log.e("FeedbackSourceWorker", "FeedbackSourceWorker doWork: пустой токен")
            return Result.failure()
        }
    }
}
