/*
 * Signs in, turns on the 6+1 advance through its switch and confirm dialog, then checks the stub
 * server's account: plan 6+1, balance 5000.48 less 2700 = 2300.48. It also checks the switch and
 * the new balance on screen.
 */
package com.gallarel.personal

import androidx.compose.ui.test.isOn
import org.junit.Assert.assertEquals
import org.junit.Test

class AdvanceTest : ServiceActionTest() {
    @Test fun advanceSixPlusOneIsPaidOnTheServer() {
        signIn("0308200113", "test1234", expect = "5000.48")
        toggle("Выгодный аванс 6+1:")
        waitFor("При оплате за 6 месяцев")
        confirm("АКТИВИРОВАТЬ")
        waitFor("Выгодный аванс успешно активирован")
        assertEquals("6+1", stub.account("0308200113").svc.avans)
        assertEquals(2300.48, stub.account("0308200113").balance, 0.001)
        waitFor(switch("Выгодный аванс 6+1:") and isOn())
        waitFor("2300.48")
    }
}
