/*
 * Back action for the settings screen: pops the back stack to Main, keeping Main itself.
 */
package com.gallarel.personal.screens

import androidx.navigation.NavHostController
import com.gallarel.personal.controls.AppState

internal class SettingBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack(AppState.Screen.Main.route, false)
    }
}
