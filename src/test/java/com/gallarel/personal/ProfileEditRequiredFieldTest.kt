/*
 * Clears the required first-name field in the profile editor. It checks the inline error, then the
 * message shown on save, and finally that the stub's person keeps the old first name, which shows
 * that nothing was sent.
 */
package com.gallarel.personal

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import org.junit.Assert.assertEquals
import org.junit.Test

class ProfileEditRequiredFieldTest : AppTest() {
    @Test fun emptyRequiredFieldShowsItsMessageAndSendsNothing() {
        signIn("0308200113", "test1234", expect = "5000.48")
        clickIcon("Профиль")
        waitFor("Петров Иван Сергеевич")
        click("РЕДАКТИРОВАТЬ")
        waitFor("Имя:")
        // The field is found as the editable node whose subtree holds the label text.
        rule.onNode(hasSetTextAction() and hasAnyDescendant(hasText("Имя:")), useUnmergedTree = true).performTextClearance()
        waitFor("Не заполнено обязательное поле")
        rule.onNodeWithText("Сохранить", useUnmergedTree = true).performScrollTo().performClick()
        waitFor("Имя обязательно к заполнению")
        waitFor("Сохранить")
        assertEquals("Иван", stub.account("0308200113").people[0].First)
    }
}
