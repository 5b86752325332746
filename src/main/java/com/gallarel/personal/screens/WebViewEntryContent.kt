/*
 * Composable content for the payment web view, wiring both ways of closing it to actions that
 * clear the payment URL.
 */
package com.gallarel.personal.screens

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

//----------------------------------------------------------------------------------------------
// Компонуемое содержание экрана оплаты
//----------------------------------------------------------------------------------------------
internal class WebViewEntryContent(private val navController: NavHostController) :
    @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // System back pops to the existing Main entry, while the screen's own close callback below
        // navigates to a new Main entry.
        BackHandler(onBack = ClosePaymentPopAction(navController))
        WebViewScreen(ClosePaymentNavigateAction(navController))
    }
}
// --------------------------------------------------------------------------------------------
