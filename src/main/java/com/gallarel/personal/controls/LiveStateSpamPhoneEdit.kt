/*
 * Sends a phone-number change for SMS subscriptions to the API. It sets a user-facing message in
 * errorList when the call throws or when the response status is "OK". It then refreshes the
 * current account's profile.
 */
package com.gallarel.personal.controls

import android.util.Log

import com.gallarel.personal.source.entites.ErrResp
import com.gallarel.personal.source.entites.SpamRequest

suspend fun LiveState.spamPhoneEditRequest(token: String, request: SpamRequest){
    val source = AppState.source
    var resp = ErrResp()
    try {
        resp = source.sourceAPI.spamPhoneEdit(token, request)
    } catch (e:Exception){
        Log.e(tAG, "spamPhoneEdit: Изменение номера ${request.phone_type} не удалось: ${e.message}")
        errorList = listOf(" Изменение номера для подписки на sms рассылки не удалось")
    }

    if (resp.status.isNotEmpty()){
        if (resp.status == "OK"){
            Log.e(tAG, "SpamTypeEdit: Изменили подписку номера ${request.phone_type} на ${request.status}")
            errorList = listOf(" Номер для sms рассылки изменен")
        }
    }
    // Runs whatever the outcome, so the profile is reloaded after success, failure or a non-OK
    // status.
    profileUpdate(AppState.currentAccount)
}
