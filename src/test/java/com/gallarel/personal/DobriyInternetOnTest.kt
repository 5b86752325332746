/*
 * Switches the filtering service on through its confirmation dialog and checks that the stub
 * account's dobriy flag becomes true and that the switch then shows on.
 */
package com.gallarel.personal

import androidx.compose.ui.test.isOn
import org.junit.Assert.assertTrue
import org.junit.Test

class DobriyInternetOnTest : ServiceActionTest() {
    @Test fun dobriyInternetSwitchesOnOnTheServer() {
        signIn("0308200113", "test1234", expect = "5000.48")
        toggle("Добрый интернет:")
        waitFor("фильтрацию web-сайтов")
        confirm("АКТИВИРОВАТЬ")
        waitFor("Добрый интернет  подключена")
        assertTrue(stub.account("0308200113").svc.dobriy)
        waitFor(switch("Добрый интернет:") and isOn())
    }
}
