/*
 * Signs in with a wrong password and expects the app's authorization error for that number. It
 * then types only the right password into the form, which still holds the number, and signs in to
 * the balance.
 */
package com.gallarel.personal

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Test

class WrongPasswordTest : AppTest() {
    @Test fun wrongPasswordShowsItsErrorAndTheShownNumberSignsInWithTheRightOne() {
        signIn("0308200245", "wrong", expect = "Произошла ошибка авторизации по ЛС 0308200245")
        // The form shows the number typed last; only the password is typed again.
        waitFor("Доделать перевод")
        rule.onNodeWithContentDescription("Пароль", useUnmergedTree = true).performTextInput("qwerty77")
        rule.onNodeWithText("Доделать перевод", useUnmergedTree = true).performClick()
        waitFor("120.00")
    }
}
