package com.gallarel.personal

import androidx.compose.ui.test.isOn
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.annotation.Config

/** On a 411dp-wide screen Robolectric never settles a dialog with a date field, so this runs on a 320dp-wide one. */
@Config(qualifiers = "w320dp-h470dp")
class DeferredPaymentTest : ServiceActionTest() {
    @Test fun deferredPaymentStartsOnTheServer() {
        signIn("0308200113", "test1234", expect = "5000.48")
        toggle("Отложенный платёж:")
        waitFor("Продлить услугу доступа к сети на 7 дней")
        waitFor("Дата и время начала")
        confirm("АКТИВИРОВАТЬ")
        waitFor("Отложенный платеж подключен до")
        assertNotNull(stub.account("0308200113").svc.otlogka_start)
        waitFor(switch("Отложенный платёж:") and isOn())
        waitFor(stub.account("0308200113").svc.otlogka_end!!)
    }
}
