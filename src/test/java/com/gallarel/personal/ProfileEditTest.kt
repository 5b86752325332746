/*
 * Edits the first person's middle name and birthday, saves, and checks the change both on the stub
 * and on the profile card.
 */
package com.gallarel.personal

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test

class ProfileEditTest : AppTest() {
    @Test fun savedEditChangesThePersonOnTheServerAndTheCard() {
        signIn("0308200113", "test1234", expect = "5000.48")
        clickIcon("Профиль")
        waitFor("Петров Иван Сергеевич")
        click("РЕДАКТИРОВАТЬ")
        waitFor("Отчество:")
        // Fields are matched as editable nodes holding their label; clearing before input replaces
        // the loaded value instead of appending to it.
        val mid = rule.onNode(hasSetTextAction() and hasAnyDescendant(hasText("Отчество:")), useUnmergedTree = true)
        mid.performTextClearance()
        mid.performTextInput("Петрович")
        rule.onNode(hasSetTextAction() and hasText("1985-03-14"), useUnmergedTree = true).performTextReplacement("1990-05-20")
        rule.onNodeWithText("Сохранить", useUnmergedTree = true).performScrollTo().performClick()
        // The save is asynchronous, so the stub is polled first; the card text is checked only
        // once the server holds the new middle name.
        rule.waitUntil(30_000) { stub.account("0308200113").people[0].Mid == "Петрович" }
        waitFor("Петров Иван Петрович")
        assertEquals("1990-05-20", stub.account("0308200113").people[0].birthday)
    }
}
