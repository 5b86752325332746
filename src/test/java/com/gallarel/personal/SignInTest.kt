/*
 * Signs in and waits for the balance, the subscriber's full name and the tariff name.
 */
package com.gallarel.personal

import org.junit.Test

class SignInTest : AppTest() {
    @Test fun signInShowsTheAccount() {
        signIn("0308200113", "test1234", expect = "5000.48")
        waitFor("Петров Иван Сергеевич")
        waitFor("Оптима")
    }
}
