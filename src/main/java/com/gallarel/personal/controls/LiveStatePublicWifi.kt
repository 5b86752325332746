/*
 * Asks the server for a new public WiFi access code for man_id on the IO dispatcher, sets
 * errorList to a success or failure message, then calls profileUpdate for AppState.currentAccount.
 */
package com.gallarel.personal.controls

import android.util.Log
import com.gallarel.personal.source.entites.ErrResp
import com.gallarel.personal.source.entites.publicWifiBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveState.publicWifiTask(token: String, man_id: String) {
    withContext(Dispatchers.IO) {
        val source = AppState.source
        var resp = ErrResp()
        try {
            // A non-numeric man_id makes toLong() throw inside the try, so it is reported like a
            // failed request.
            resp = source.sourceAPI.publicWifiCode(token, publicWifiBody(man_id.toLong()))
        } catch (ex: Exception) {
            Log.e(tAG, "publicWifi: получение кода для " + man_id + " не удалось: " + ex.message)
            errorList = listOf(" Не удалось получить код доступа публичного WiFi")
        }
        // A non-OK reply that does not throw leaves errorList as it was.
        if (resp.status.isNotEmpty() && resp.status == "OK") {
            Log.e(
                tAG,
                "SpamTypeEdit: получение кода для " + man_id + " результат " + resp.data
            )
            errorList = listOf(" Новый код доступа к публичному WiFi получен", " Код действует на два устройства")
        }
        profileUpdate(AppState.currentAccount)
    }
}
