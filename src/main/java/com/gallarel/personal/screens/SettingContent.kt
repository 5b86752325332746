/*
 * Renders the settings destination after installing a back handler to Main and calling
 * getSettings.
 */
package com.gallarel.personal.screens

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gallarel.personal.controls.getSettings

internal class SettingContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        BackHandler(onBack = SettingBackAction(navController))
        // Invoked straight from the composable body, so it runs again on each recomposition,
        // before SettingScreen is drawn.
        getSettings()
        SettingScreen(navController)
    }
}
