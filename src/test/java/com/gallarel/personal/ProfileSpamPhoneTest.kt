/*
 * Checks an unchecked alternative phone's box and expects the confirmation, the stub marking that
 * phone for SMS, and the box then shown checked.
 */
package com.gallarel.personal

import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import org.junit.Test

class ProfileSpamPhoneTest : AppTest() {
    @Test fun checkingAPhoneMakesItThePhoneToInformOnTheServer() {
        signIn("0308200113", "test1234", expect = "5000.48")
        clickIcon("Профиль")
        waitFor("Петров Иван Сергеевич")
        // onFirst is used because the number can match more than one node in the unmerged tree.
        rule.onAllNodes(checkbox("79031112233"), useUnmergedTree = true).onFirst().performClick()
        waitFor("Номер для sms рассылки изменен")
        rule.waitUntil(30_000) { stub.account("0308200113").people[0].phones.first { it.key == "alternative" }.sms }
        waitFor(checkbox("79031112233") and isOn())
    }
}
