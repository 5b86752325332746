package com.gallarel.personal

import org.junit.Test

class ContactsTest : AppTest() {
    @Test fun contactsShowOfficesAndPhones() {
        launch()
        waitFor("Доделать перевод")
        clickIcon("Контакты")
        waitFor("ул. Центральная, д. 10")
        waitFor("Оплата наличными и картой")
        waitFor("1234")
        waitFor("+7(900)000-00-01")
        waitFor("+7(800)000-00-00")
    }
}
