/*
 * Back action that pops the back stack to the Main route; inclusive is false, so Main stays on
 * top.
 */
package com.gallarel.personal.screens

import androidx.navigation.NavHostController
import com.gallarel.personal.controls.AppState

internal class ContactsBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack(AppState.Screen.Main.route, false)
    }
}
