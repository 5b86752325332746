package com.gallarel.personal

import org.junit.Test

class WrongPasswordTest : AppTest() {
    @Test fun wrongPasswordShowsItsError() {
        signIn("0308200245", "wrong", expect = "Произошла ошибка авторизации по ЛС 0308200245")
    }
}
