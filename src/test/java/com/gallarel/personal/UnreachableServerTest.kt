/*
 * Points the app at a local port that nothing listens on, then calls each action directly and
 * checks the single message each one leaves in errorList. The viber spam type is expected to leave
 * errorList empty. Promo, phone edit, WiFi code, the service action and the chat send each leave
 * their own failure text. The chat send is checked by polling for up to ten seconds.
 */
package com.gallarel.personal

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.ChatViewModel
import com.gallarel.personal.controls.LiveState
import com.gallarel.personal.controls.publicWifiTask
import com.gallarel.personal.controls.serviceActionTask
import com.gallarel.personal.controls.spamPhoneEditRequest
import com.gallarel.personal.controls.spamTypeEditRequest
import com.gallarel.personal.models.Account
import com.gallarel.personal.models.ServiceConfirmAction
import com.gallarel.personal.models.SpamModel
import com.gallarel.personal.source.entites.SpamRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class UnreachableServerTest {
    @Test fun unreachableServerShowsEachActionsFailureAndAnUnknownSpamTypeSendsNothing() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Port 0 makes the system pick a free port, and closing the socket at once leaves nothing
        // listening there, so requests to it fail to connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        context.getSharedPreferences("InMatrixAppSettings", Context.MODE_PRIVATE)
            .edit().putString("server_url", "http://127.0.0.1:$closedPort/").commit()
        AppState.appContext = context
        val live = LiveState().apply { init() }
        AppState.vmLiveState = live
        live.spamTypeEditRequest(SpamModel("1", "tok", "viber", true))
        assertEquals(listOf<String>(), live.errorList)
        live.spamTypeEditRequest(SpamModel("1", "tok", "promo", true))
        // Each later assert expects exactly one entry, so each call leaves only its own message in
        // errorList.
        assertEquals(listOf(" Изменение статуса подписки на sms рассылки не удалось"), live.errorList)
        live.spamPhoneEditRequest("tok", SpamRequest(1, "mobile", 1))
        assertEquals(listOf(" Изменение номера для подписки на sms рассылки не удалось"), live.errorList)
        live.publicWifiTask("tok", "1")
        assertEquals(listOf(" Не удалось получить код доступа публичного WiFi"), live.errorList)
        val account = Account(1, 0, "0308200113", "u", "tok", "", false)
        live.serviceActionTask(account, ServiceConfirmAction(1200, "", emptyList(), "on", "", false))
        assertEquals(listOf("Внутренняя ошибка"), live.errorList)
        AppState.currentAccount = account
        ChatViewModel(context as Application).sendMsgChat("Здравствуйте")
        val deadline = System.currentTimeMillis() + 10_000
        // Checks every 50 ms until the message arrives or the deadline passes; the assert below
        // then reports the list either way.
        while (live.errorList != listOf("Сообщение не отправлено") && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(listOf("Сообщение не отправлено"), live.errorList)
    }
}
