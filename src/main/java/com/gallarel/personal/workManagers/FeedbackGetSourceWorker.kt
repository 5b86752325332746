/*
 * Loads two option lists for a feedback form from the backend and stores them in
 * AppState.vmLiveState, running as a WorkManager CoroutineWorker. doWork takes a "token" string
 * from its input data and calls getFeedbackType and then getFeedbackSub on
 * AppState.source.sourceAPI. It converts each returned item with Options.fromAPI and puts the
 * results into typeOpt and subOpt. Any error thrown by either request ends the work with failure
 * before anything is stored.
 */
package com.gallarel.personal.workManagers

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.Options
import com.squareup.moshi.JsonDataException
import retrofit2.HttpException

class FeedbackGetSourceWorker(ctx: Context, params: WorkerParameters) :
    CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        // A missing "token" key fails at once without logging, while an empty token is caught by
        // the check below.
        val token = inputData.getString("token") ?: return Result.failure()
        val source = AppState.source
        if(token.isNotEmpty()){
            // The two requests run one after the other, so if the first throws, the second is
            // never sent.
            val typeResp = try {
                source.sourceAPI.getFeedbackType(token)
            } catch (e: HttpException) {
                Log.e("FeedbackSourceWorker", "FeedbackSourceWorker doWork request: http error", e)
                return Result.failure()
            } catch (e: JsonDataException) {
                Log.e(
                    "FeedbackSourceWorker",
                    "FeedbackSourceWorker doWork request: bad request/response",
                    e
                )
                return Result.failure()
            } catch (e: Exception) {
                Log.e("FeedbackSourceWorker", "FeedbackSourceWorker doWork request: error", e)
                return Result.failure()
            }
            val subjectResp = try {
                source.sourceAPI.getFeedbackSub(token)
            } catch (e: HttpException) {
                Log.e("FeedbackSourceWorker", "FeedbackSourceWorker doWork request: http error", e)
                return Result.failure()
            } catch (e: JsonDataException) {
                Log.e(
                    "FeedbackSourceWorker",
                    "FeedbackSourceWorker doWork request: bad request/response",
                    e
                )
                return Result.failure()
            } catch (e: Exception) {
                Log.e("FeedbackSourceWorker", "FeedbackSourceWorker doWork request: error", e)
                return Result.failure()
            }

            // A non-OK type status skips this block and leaves the previous typeOpt in place
            // without failing the work.
            if(typeResp.status == "OK"){
                try {

                    // The list is replaced before it is filled, so a conversion error partway
                    // through leaves only the items added so far.
                    AppState.vmLiveState.typeOpt = arrayListOf()

                    typeResp.data?.forEach {
                        AppState.vmLiveState.typeOpt.add(Options.fromAPI(it))
                    }
                }catch (e: Exception){
                    Log.e("FeedbackSourceWorker", "FeedbackSourceWorker doWork: ошибка при преобразовании", e)
                    return Result.failure()
                }
            }

            // The work's result depends only on the subject status: if typeResp is "OK" and
            // subjectResp is not, the work fails even though typeOpt may already be filled.
            if(subjectResp.status == "OK"){
                try {
                    AppState.vmLiveState.subOpt = arrayListOf()

                    subjectResp.data?.forEach {
                        AppState.vmLiveState.subOpt.add(Options.fromAPI(it))
                    }
                }catch (e: Exception){
                    Log.e("FeedbackSourceWorker", "FeedbackSourceWorker doWork: ошибка при преобразовании", e)
                    return Result.failure()
                }
                return Result.success()
            }else{
                Log.e("FeedbackSourceWorker", "FeedbackSourceWorker doWork: $subjectResp:$typeResp")
                return Result.failure()
            }

        }else{
            Log.e("FeedbackSourceWorker", "FeedbackSourceWorker doWork: пустой токен")
            return Result.failure()
        }
    }
}
