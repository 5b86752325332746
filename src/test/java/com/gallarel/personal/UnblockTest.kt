/*
 * Puts a six-month block starting today on the stub account and signs in. It then turns the block
 * off through the switch and its cancel button, and checks that the stub cleared the block and the
 * switch reads off.
 */
package com.gallarel.personal

import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import java.time.LocalDate
import org.junit.Assert.assertNull
import org.junit.Test

class UnblockTest : ServiceActionTest() {
    @Test fun unblockOpensTheAccountOnTheServer() {
        with(stub.account("0308200113").svc) { lock_begin = LocalDate.now().toString(); lock_end = LocalDate.now().plusMonths(6).toString() }
        signIn("0308200113", "test1234", expect = "5000.48")
        waitFor(switch("Блокировка интернета: ") and isOn())
        toggle("Блокировка интернета: ")
        waitFor("разблокировать доступ к сети")
        confirm("ОТМЕНИТЬ УСЛУГУ")
        waitFor("Ваш аккаунт разблокирован")
        assertNull(stub.account("0308200113").svc.lock_begin)
        waitFor(switch("Блокировка интернета: ") and isOff())
    }
}
