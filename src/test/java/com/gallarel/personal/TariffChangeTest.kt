/*
 * Changes the tariff through the main screen's button and dialog, then checks the stub's tariff id
 * and the new monthly price on screen.
 */
package com.gallarel.personal

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Test

class TariffChangeTest : AppTest() {
    @Test fun tariffChangeSwitchesTheTariffOnTheServer() {
        // A single tariff to change to can be switched to too.
        stub.account("0308200113").tariffs = listOf(102L, 202L)
        signIn("0308200113", "test1234", expect = "5000.48")
        rule.onNode(hasText("СМЕНИТЬ ТАРИФ"), useUnmergedTree = true).performScrollTo().performClick()
        waitFor("Переключить тариф?")
        click("Максимум TV")
        waitFor("Ваш баланс уменьшится примерно на")
        rule.onNode(hasText("Переключить"), useUnmergedTree = true).performClick()
        // The double space is part of the expected text.
        waitFor("Тариф изменен на  Максимум TV")
        assertEquals(202L, stub.account("0308200113").tariff)
        waitFor("750 руб./мес.")
    }
}
