/*
 * Changes the stub's first person before signing in. It then checks that the profile cards show
 * phones and SMS flags as checkboxes along with the e-mail and access code, and that a second
 * person is reached by scrolling the list.
 */
package com.gallarel.personal

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.performScrollToNode
import org.junit.Test

class ProfileShowTest : AppTest() {
    @Test fun profileShowsTheLoadedPeopleAsCards() {
        // The edit has to come before signIn, which loads the profile from the stub; sms_info
        // false is why the offers checkbox is expected off.
        stub.account("0308200113").people[0].apply { wifi_code = "482913"; sms_info = false }
        signIn("0308200113", "test1234", expect = "5000.48")
        clickIcon("Профиль")
        waitFor("Петров Иван Сергеевич")
        waitFor(checkbox("79161234567") and isOn())
        waitFor(checkbox("79031112233") and isOff())
        waitFor(checkbox("Напоминание о необходимости оплаты услуг") and isOn())
        waitFor(checkbox("Акции, специальные предложения") and isOff())
        waitFor(checkbox("Информация о ремонтно-восстановительных") and isOn())
        waitFor("user01@mail.example")
        waitFor("482913")
        rule.onNode(hasScrollToIndexAction(), useUnmergedTree = true).performScrollToNode(hasText("Петрова Анна Игоревна"))
        waitFor("79267654321")
        waitFor("anna@mail.example")
    }
}
