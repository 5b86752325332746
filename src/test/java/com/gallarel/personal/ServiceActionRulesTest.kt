/*
 * Calls serviceActionTask directly against the stub server and checks the texts it leaves in
 * errorList, together with the stub's changed service state. Before each test, the app's
 * server_url preference is pointed at the stub, and AppState is wired to a fresh LiveState that is
 * then initialised. act gets a token from signIn, loads vm.state from infoRequest, runs one action
 * and returns errorList. Stub state carries over between calls within a test.
 */
package com.gallarel.personal

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.LiveState
import com.gallarel.personal.controls.serviceActionTask
import com.gallarel.personal.models.Account
import com.gallarel.personal.models.CurrentState
import com.gallarel.personal.models.ServiceConfirmAction
import com.gallarel.personal.source.entites.SignInRequest
import com.gallarel.personal.stubs.StubServer
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** serviceAction's handling of the stand-in server's "OK" and "error" replies. */
@RunWith(RobolectricTestRunner::class)
class ServiceActionRulesTest {
    companion object { val stub: StubServer by lazy { StubServer.start() } }
    private val vm = LiveState()

    @Before fun joinTheStandIn() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.getSharedPreferences("InMatrixAppSettings", Context.MODE_PRIVATE).edit().putString("server_url", stub.baseUrl).commit()
        AppState.appContext = context
        AppState.vmLiveState = vm
        vm.init()
    }

    private fun act(number: String, password: String, service: Long, action: String): List<String> = runBlocking {
        val api = AppState.source.sourceAPI
        // With a wrong password, the stub's error reply for signIn has null data, so the !! fails
        // the test here.
        val token = api.signIn(SignInRequest(username = number, password = password)).data!!.token!!
        val account = Account(1, 0, number, "u", token, "", false)
        vm.state = CurrentState.fromAPI(api.infoRequest(token).data!!, account)
        vm.serviceActionTask(account, ServiceConfirmAction(service, "", emptyList(), action, "", false))
        vm.errorList
    }

    @Test fun okRepliesShowTheServersText() {
        assertEquals(listOf("Услуга «Добрый интернет» подключена", "Нежелательные сайты будут заблокированы"), act("0308200113", "test1234", 72, "on"))
        assertTrue(stub.account("0308200113").svc.dobriy)
        assertEquals(listOf("Услуга «Добрый интернет» отключена"), act("0308200245", "qwerty77", 72, "off"))
        assertFalse(stub.account("0308200245").svc.dobriy)
        // The stub's own reply for this is «Выгодный аванс 6+1 активирован», so the expected line
        // is a text of the app's own, not the server's.
        assertEquals(listOf("Выгодный аванс успешно активирован"), act("0308200113", "test1234", 1400, "on"))
        assertEquals("6+1", stub.account("0308200113").svc.avans)
    }

    @Test fun errorRepliesShowTheServersReason() {
        assertTrue(act("0308200245", "qwerty77", 4, "on").single().contains("Реальный IP уже подключен"))
        assertEquals(listOf("Счёт не заблокирован"), act("0308200113", "test1234", 1000, "off"))
        assertEquals(listOf("Внутренняя ошибка"), act("0308200113", "test1234", 17000, "off"))
        // The first test drive succeeds and records this month in tv_month, so the same call right
        // after it is refused.
        act("0308200245", "qwerty77", 1200, "on")
        assertEquals(listOf("Тест-драйв IPTV доступен один раз в календарный месяц"), act("0308200245", "qwerty77", 1200, "on"))
        // The block starts on the stub's today, which is taken at UTC+3 as it is here; only the
        // first line is compared because the second names the end date.
        assertEquals("Блокировка установлена с ${LocalDate.now(ZoneOffset.ofHours(3))}", act("0308200245", "qwerty77", 1000, "on").first())
        // The block just set leaves lock_begin filled and lock_month at this month, so canLock is
        // false and a second block is refused.
        assertEquals(listOf("Блокировка доступна один раз в календарный месяц при положительном балансе"), act("0308200245", "qwerty77", 1000, "on"))
    }
}
