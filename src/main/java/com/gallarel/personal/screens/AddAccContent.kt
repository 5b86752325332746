/*
 * Wraps AddAccScreen as navigation destination content, ignoring the back stack entry and passing
 * only the NavHostController.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class AddAccContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        AddAccScreen(navController)
    }
}
