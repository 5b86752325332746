/*
 * Turns real IP on through its switch and confirm dialog, then checks that the stub account got an
 * address, the switch reads on and that address is shown.
 */
package com.gallarel.personal

import androidx.compose.ui.test.isOn
import org.junit.Assert.assertNotNull
import org.junit.Test

class RealIpOnTest : ServiceActionTest() {
    @Test fun realIpIsGivenByTheServer() {
        signIn("0308200113", "test1234", expect = "5000.48")
        toggle("Реальный IP: ")
        waitFor("постоянный реальный IP-адрес")
        confirm("АКТИВИРОВАТЬ")
        waitFor("Бесплатно по вашему тарифу")
        val ip = stub.account("0308200113").svc.real_ip
        assertNotNull(ip)
        waitFor(switch("Реальный IP: ") and isOn())
        waitFor(ip!!)
    }
}
