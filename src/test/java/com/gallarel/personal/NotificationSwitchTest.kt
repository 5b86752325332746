/*
 * Checks that the per-account notification switch in settings writes through to Room. stored maps
 * each settings row to its account's username and visibility flag. The switch is turned off and
 * back on, and the stored value must follow it each time.
 */
package com.gallarel.personal

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.gallarel.personal.controls.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class NotificationSwitchTest : AppTest() {
    /**
     * DAO calls run on the IO dispatcher; isVisible is a Long, with 1 for shown and 0 for hidden.
     */
    private fun stored() = runBlocking(Dispatchers.IO) {
        AppState.dataBase.notificationSettingsDao.all.map { AppState.dataBase.accountDao.getById(it.accountId)?.username to it.isVisible }
    }

    @Test fun switchingAccountNotificationsPersists() {
        signIn("0308200113", "test1234", expect = "5000.48")
        clickIcon("Настройки")
        waitFor("Управление уведомлениями")
        waitFor(isToggleable())
        val switch = rule.onAllNodes(isToggleable(), useUnmergedTree = true).onFirst()
        switch.assertIsOn()
        assertEquals(listOf("0308200113" to 1L), stored())
        switch.performClick()
        rule.waitUntil(30_000) { stored() == listOf("0308200113" to 0L) }
        rule.onAllNodes(isToggleable(), useUnmergedTree = true).onFirst().assertIsOff()
        rule.onAllNodes(isToggleable(), useUnmergedTree = true).onFirst().performClick()
        rule.waitUntil(30_000) { stored() == listOf("0308200113" to 1L) }
        rule.onAllNodes(isToggleable(), useUnmergedTree = true).onFirst().assertIsOn()
    }
}
