/*
 * Navigation options that pop the back stack to the main route while saving state, keep a single
 * top instance and restore saved state.
 */
package com.gallarel.personal.screens

import androidx.navigation.NavOptionsBuilder
import com.gallarel.personal.controls.AppState

internal object NavigateMainAction : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(AppState.Screen.Main.route, PopUpToSaveState)
        builder.launchSingleTop = true
        builder.restoreState = true
    }
}
