/*
 * Back action for the notes route that pops to Main, leaving Main on the back stack.
 */
package com.gallarel.personal.screens

import androidx.navigation.NavHostController
import com.gallarel.personal.controls.AppState

internal class NotifyBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack(AppState.Screen.Main.route, false)
    }
}
