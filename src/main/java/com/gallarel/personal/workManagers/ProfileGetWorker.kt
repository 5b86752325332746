/*
 * Fetches profile details for a token in a WorkManager job and publishes them into
 * AppState.vmLiveState. Success and every handled failure set preStop, which signals the UI that
 * loading has ended. The UI is not signalled when an exception is not one of the three caught
 * ones. Error messages are posted only once AppState.isInit is true, while a successful result
 * replaces profiles regardless. API exceptions are caught inside runBlocking, so the job itself
 * returns success.
 */
package com.gallarel.personal.workManagers

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.ListOfProfiles
import com.gallarel.personal.source.entites.ProfileDetail
import com.squareup.moshi.JsonDataException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import retrofit2.HttpException

class ProfileGetWorker (
    ctx: Context,
    params: WorkerParameters
) : Worker(ctx, params) {
    private val logTag = "ProfileGetWorker"

    override fun doWork(): Result {
        val token = this.inputData.getString("token")
            ?: return Result.failure()
        val username = this.inputData.getString("username")
            ?: return Result.failure()

        return try {
            runBlocking(Dispatchers.IO) {
                // Empty status marks "no data yet"; it stays this way on every failure path, so
                // the "OK" check below is skipped then.
                var result = ProfileDetail(
                    status = "",
                    data = listOf()
                )
                // With an empty token no request is made, and only preStop is raised to end the
                // loading state.
                if (token == "") {
                    Log.e(logTag, "ProfileGetWorker: пустой токен")

                    AppState.vmLiveState.preStop = true

                } else {
                    // The specific HttpException and JsonDataException handlers must stay ahead of
                    // the generic Exception one, or their messages would never be chosen.
                    try {
                        result = AppState.source.sourceAPI.getProfileDetails(token)
                    } catch (e: HttpException) {
                        // result here is still the empty initial value, because the assignment
                        // above never completed.
                        Log.e(logTag, "ProfileGetWorker: doWork err500: $result ", e)
                        if (AppState.isInit) {
                            AppState.vmLiveState.errorList = listOf("Сервер временно недоступен", e.message())
                            AppState.vmLiveState.preStop = true
                        }
                    } catch (e: JsonDataException) {
                        Log.e(logTag, "ProfileGetWorker: doWork error ${result.status} + ${result.data}", e)
                        if (AppState.isInit) {
                            AppState.vmLiveState.errorList = listOf("Ошибка запроса получения профиля по ЛС $username, данные профиля не обновлены",
                                "Попробуйте, пожалуйста, заново войти в аккаунт $username")
                            AppState.vmLiveState.preStop = true
                        }
                    } catch (e: Exception) {
                        Log.e(logTag, "ProfileGetWorker: doWork err по ЛС $username ", e)
                        if (AppState.isInit) {
                            AppState.vmLiveState.errorList = listOf("Получение информации с сервера не удалось")
                            AppState.vmLiveState.preStop = true
                        }
                    }

                    if (result.status == "OK") {
                        Log.e(logTag, "ProfileGetWorker: doWork all OK $username | ${result.data}")
                        // The API list is converted with ListOfProfiles.setFromAPI and replaces
                        // the whole profiles value rather than merging into it.
                        AppState.vmLiveState.profiles = ListOfProfiles.setFromAPI(result.data)
                        AppState.vmLiveState.preStop = true
                    }
                }
            }
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
