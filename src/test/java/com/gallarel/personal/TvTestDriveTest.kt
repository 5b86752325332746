/*
 * Starts the IPTV test drive from its switch and confirm dialog, then checks that the stub
 * recorded a start time and the switch reads on.
 */
package com.gallarel.personal

import androidx.compose.ui.test.isOn
import org.junit.Assert.assertNotNull
import org.junit.Test

class TvTestDriveTest : ServiceActionTest() {
    @Test fun iptvTestDriveStartsOnTheServer() {
        signIn("0308200113", "test1234", expect = "5000.48")
        toggle("Тест драйв IPTV:")
        waitFor("на два дня подключить")
        confirm("АКТИВИРОВАТЬ")
        waitFor("Тест драйв IPTV подключен до")
        assertNotNull(stub.account("0308200113").svc.tv_start)
        waitFor(switch("Тест драйв IPTV:") and isOn())
    }
}
