/*
 * Signs out through the menu and its confirm dialog, then checks three things: the login form
 * returns, the server refuses the token taken before sign-out, and the account row stays in the
 * database marked as logged off.
 */
package com.gallarel.personal

import com.gallarel.personal.controls.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class SignOutTest : AppTest() {
    @Test fun signOutEndsTheSessionAndShowsTheLoginForm() {
        signIn("0308200113", "test1234", expect = "5000.48")
        val token = AppState.currentAccount.token
        clickIcon("Меню")
        click("Выйти")
        click("ВЫЙТИ")
        waitFor("Вход в аккаунт 0308200113 отменен")
        waitFor("Доделать перевод")
        assertEquals("error", runBlocking { AppState.source.sourceAPI.infoRequest(token) }.status)
        assertEquals(true, runBlocking(Dispatchers.IO) { AppState.dataBase.accountDao.getByUsername("0308200113") }?.isLogOff)
    }
}
