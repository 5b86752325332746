/*
 * Unchecks the offers subscription and checks that the stub turns only that person's sms_info
 * false, keeping the payment and repair flags true.
 */
package com.gallarel.personal

import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileSpamTypeTest : AppTest() {
    @Test fun spamToggleChangesThePersonsFlagOnTheServer() {
        signIn("0308200113", "test1234", expect = "5000.48")
        clickIcon("Профиль")
        waitFor("Петров Иван Сергеевич")
        rule.onAllNodes(checkbox("Акции, специальные предложения"), useUnmergedTree = true).onFirst().performClick()
        waitFor("Статус подписки на sms рассылки изменен")
        // The change reaches the stub asynchronously, so it is polled before the checkbox state is
        // checked.
        rule.waitUntil(30_000) { !stub.account("0308200113").people[0].sms_info }
        waitFor(checkbox("Акции, специальные предложения") and isOff())
        stub.account("0308200113").people[0].run { assertTrue(sms_payment && sms_repair) }
    }
}
