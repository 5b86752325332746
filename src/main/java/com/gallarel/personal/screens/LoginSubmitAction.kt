/*
 * Handles a login form submission by passing both strings of the pair, with the shared account and
 * number state, to loginUpdate, then navigating to Main.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.Account

internal class LoginSubmitAction(
    private val account: MutableState<Account>,
    private val navController: NavHostController,
    private val currentNumber: MutableState<String>
) : Function1<Pair<String, String>, Unit> {
    override fun invoke(it: Pair<String, String>) {
        loginUpdate(currentNumber, navController, it.first, it.second, account)
        // Navigation happens after loginUpdate returns, whatever its outcome, because nothing here
        // checks a result.
        navController.navigate(AppState.Screen.Main.route)
    }
}
