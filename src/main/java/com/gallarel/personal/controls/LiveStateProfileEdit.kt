/*
 * Sends profile data to the server on the IO dispatcher, choosing create or edit by whether man is
 * set, then turns the reply into notifications and an errorList message. An empty token logs and
 * returns before any request.
 */
package com.gallarel.personal.controls

import android.util.Log
import com.gallarel.personal.models.Account
import com.gallarel.personal.source.entites.ProfileEditBody
import com.gallarel.personal.source.entites.ServiceOffResponce
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveState.profileEditTask(account: Account, profile: ProfileEditBody) {
    withContext(Dispatchers.IO) {
        val source = AppState.source
        var resp = ServiceOffResponce("", emptyList())
        if (account.token == "") {
            Log.e(tAG, "profileEdit: пустой токен")
            return@withContext
        } else {
            try {
                // no man yet: create the profile, otherwise edit the existing one
                if (profile.man == null) {
                    resp = source.sourceAPI.addProfile(account.token, profile)
                } else {
                    resp = source.sourceAPI.editProfile(account.token, profile)
                }
            } catch (ex: Exception) {
                Log.e(tAG, " profileEdit: ошибка: " + ex.message)
                // If the request throws, resp keeps its empty default status, so the else branch
                // below overwrites this message with the not-updated one.
                errorList = listOf("Передача информации на сервер не удалась")
            }
            if (resp.status == "OK") {
                // Each item adds a notification for account.username and replaces errorList, so
                // only the last item's title is left; a null title or text throws here.
                resp.data.forEach {
                    addNotify(it.title!!, it.text!!, account.username)
                    errorList = listOf(it.title)
                }
            } else {
                Log.e(tAG, "profileUpdate: профиль не обновлен: " + resp)
                errorList = listOf(" профиль не обновлен")
            }
        }
    }
}
