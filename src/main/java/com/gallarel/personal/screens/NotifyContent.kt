/*
 * Renders the notes destination: installs a back handler to Main, calls readAllNotify, then shows
 * NotifyScreen.
 */
package com.gallarel.personal.screens

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gallarel.personal.controls.readAllNotify

internal class NotifyContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        BackHandler(onBack = NotifyBackAction(navController))
        // Called directly in the composable body, so it repeats on every recomposition.
        readAllNotify()
        NotifyScreen()
    }
}
