/*
 * Opens contacts before any sign-in and checks that the stub's office address, payment note, short
 * number and both phones are shown.
 */
package com.gallarel.personal

import androidx.compose.ui.test.hasText
import org.junit.Assert.assertTrue
import org.junit.Test

class ContactsTest : AppTest() {
    @Test fun contactsShowOfficesAndPhones() {
        launch()
        // This start-screen text marks that launch has finished before the icon is clicked.
        waitFor("Доделать перевод")
        clickIcon("Контакты")
        waitFor("ул. Центральная, д. 10")
        waitFor("Оплата наличными и картой")
        waitFor("1234")
        waitFor("+7(900)000-00-01")
        waitFor("+7(800)000-00-00")
        // an office without payment place info is not listed
        assertTrue(rule.onAllNodes(hasText("пр. Мира", substring = true), useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
    }
}
