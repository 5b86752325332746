/*
 * Profile destination that shows ProfileScreen when AppState.vmLiveState.isLogin is true and a
 * login form otherwise, with back popping to Main in both cases.
 */
package com.gallarel.personal.screens

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.Account

internal class ProfileOrLoginContent(
    private val navController: NavHostController,
    private val account: MutableState<Account>,
    private val currentNumber: MutableState<String>
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        BackHandler(onBack = MainBackAction(navController))
        if (AppState.vmLiveState.isLogin) {
            ProfileScreen(navController)
        } else {
            // The submit action runs loginUpdate with the shared account and number state, then
            // navigates to Main.
            LoginForm(LoginSubmitAction(account, navController, currentNumber))
        }
    }
}
