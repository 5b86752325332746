/*
 * Content for the "new_tarif" route: renders TarifChange with the NavHostController and ignores
 * the back stack entry argument.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class NewTarifRouteContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        TarifChange(navController)
    }
}
