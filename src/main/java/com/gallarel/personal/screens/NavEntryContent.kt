/*
 * Composable content for the main navigation destination: registers the exit-confirming back
 * handler and shows either the main menu or the login form depending on the login flag in
 * AppState. The login form is given a LoginCompleted callback built from the same controller and
 * states.
 */
package com.gallarel.personal.screens

import android.content.Context

import androidx.activity.compose.BackHandler
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.Account

import kotlinx.coroutines.CoroutineScope

//----------------------------------------------------------------------------------------------
// Компонуемое содержание главного экрана навигации
//----------------------------------------------------------------------------------------------
internal class NavEntryContent(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState,
    private val context: Context,
    private val account: MutableState<Account>,
    private val currentNumber: MutableState<String>
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // Back press here asks to confirm exit instead of leaving the entry right away.
        BackHandler(onBack = BackPressAction(scope, navController, scaffoldState, context))
        // The flag is read during composition; the action objects are created anew each time this
        // body recomposes.
        if (AppState.vmLiveState.isLogin)
            MainScreen(navController)
        else
            LoginForm(LoginCompleted(account, navController, currentNumber))
    }
}
// --------------------------------------------------------------------------------------------
