/*
 * Registers the app's destinations on a NavGraphBuilder, mapping each route to a content class
 * whose invoke renders that screen. Routes come either from AppState.Screen constants or from
 * literal strings, so navigating to a literal route elsewhere must match these spellings exactly,
 * including the capitalised "Payments". Only the Main and Profile destinations receive the shared
 * account and currentNumber state; the others get just the NavHostController. Each content object
 * is built inside its composable lambda, so a new wrapper is created every time that lambda runs.
 */
package com.gallarel.personal.screens

import android.content.Context
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.Account
import kotlinx.coroutines.CoroutineScope

internal class NavGraphSetup(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState,
    private val context: Context,
    private val account: MutableState<Account>,
    private val currentNumber: MutableState<String>
) : Function1<NavGraphBuilder, Unit> {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // Main is the only destination that also receives scope, scaffoldState and context.
        navGraphBuilder.composable(
            AppState.Screen.Main.route,
            content = {
                NavEntryContent(
                    navController,
                    scope,
                    scaffoldState,
                    context,
                    account,
                    currentNumber
                )(it)
            }
        )
        navGraphBuilder.composable("detail", content = { DetailEntryContent(navController)(it) })
        navGraphBuilder.composable("new_tarif", content = { NewTarifRouteContent(navController)(it) })
        // ProfileOrLoginContent chooses between the profile screen and the login form from the
        // login state.
        navGraphBuilder.composable(
            AppState.Screen.Profile.route,
            content = {
                ProfileOrLoginContent(
                    navController,
                    account,
                    currentNumber
                )(it)
            }
        )
        navGraphBuilder.composable("edit_profile", content = { ProfileEditContent(navController)(it) })
        navGraphBuilder.composable(AppState.Screen.Setting.route, content = { SettingContent(navController)(it) })
        navGraphBuilder.composable("account_add", content = { AddAccContent(navController)(it) })
        navGraphBuilder.composable(AppState.Screen.Contacts.route, content = { ContactsContent(navController)(it) })
        navGraphBuilder.composable("notes", content = { NotifyContent(navController)(it) })
        navGraphBuilder.composable("chat", content = { ChatContent(navController)(it) })
        navGraphBuilder.composable("Payments", content = { WebViewEntryContent(navController)(it) })
        navGraphBuilder.composable("feedback", content = { ChoiceEntryContent(navController)(it) })
    }
}
