/*
 * Pops the back stack to the Main route without removing Main itself; the profile destination uses
 * it as its back handler.
 */
package com.gallarel.personal.screens

import androidx.navigation.NavHostController
import com.gallarel.personal.controls.AppState

internal class MainBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack(AppState.Screen.Main.route, false)
    }
}
