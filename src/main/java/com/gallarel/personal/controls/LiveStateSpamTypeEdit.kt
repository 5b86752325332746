/*
 * Switches one SMS subscription category on or off for a person. It picks the API call that
 * matches the model's type and sends the boolean status as "1" or "0". An exception sets a failure
 * message, an "OK" status sets a success message, and the current account's profile is reloaded in
 * every case.
 */
package com.gallarel.personal.controls

import android.util.Log

import com.gallarel.personal.models.SpamModel
import com.gallarel.personal.source.entites.ErrResp
import com.gallarel.personal.source.entites.SpamPayRequest
import com.gallarel.personal.source.entites.SpamPromoRequest
import com.gallarel.personal.source.entites.SpamRepairRequest

suspend fun LiveState.spamTypeEditRequest(model: SpamModel){
    val source = AppState.source
    var resp = ErrResp()
    try {
        resp = when (model.type){
            "promo"->{
                // A man_id that is not a valid number makes toLong throw inside the try, which
                // lands in the failure branch.
                source.sourceAPI.spamTypePromoEdit(model.token,
                    SpamPromoRequest(model.man_id.toLong(),
                        if (model.status){"1"} else {"0"}))
            }
            "pay"->{
                source.sourceAPI.spamTypePayEdit(model.token,
                    SpamPayRequest(model.man_id.toLong(),
                        if (model.status){"1"} else {"0"}))
            }
            "repair"->{
                source.sourceAPI.spamTypeRepairEdit(model.token,
                    SpamRepairRequest(model.man_id.toLong(),
                        if (model.status){"1"} else {"0"}))
            }
            else -> {
                // An unrecognised type makes no request and keeps the default ErrResp, whose
                // status alone decides the checks below.
                resp
            }
        }
    } catch (e:Exception){
        Log.e(tAG, "SpamTypeEdit: Изменение статуса подписки на sms рассылки не удалось: ${e.message}")
        errorList = listOf(" Изменение статуса подписки на sms рассылки не удалось")
    }
    if (resp.status.isNotEmpty()){
        if (resp.status == "OK"){
            Log.e(tAG, "SpamTypeEdit: Статус ${model.type} изменен на ${model.status} для ${model.man_id}")
            errorList = listOf(" Статус подписки на sms рассылки изменен")
        }
    }
    profileUpdate(AppState.currentAccount)
}
