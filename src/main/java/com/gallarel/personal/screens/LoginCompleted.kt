/*
 * Login form completion callback: passes the received pair to loginUpdate together with the
 * account and current number states, then navigates to the Main route.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.Account

//----------------------------------------------------------------------------------------------
// Действие при завершении формы логина - переход на главную и обновление данных учетной записи
//----------------------------------------------------------------------------------------------
internal class LoginCompleted(private val account: MutableState<Account>,
                             private val navController: NavHostController,
                             private val currentNumber: MutableState<String>) : (Pair<String, String>) -> Unit {
    override fun invoke(it: Pair<String, String>) {
        // The pair's first and second values go to loginUpdate as separate arguments in that
        // order.
        loginUpdate(currentNumber, navController, it.first, it.second, account)
        // Runs only after loginUpdate returns; a new Main entry is pushed onto the stack.
        navController.navigate(AppState.Screen.Main.route)
    }
}
// --------------------------------------------------------------------------------------------
