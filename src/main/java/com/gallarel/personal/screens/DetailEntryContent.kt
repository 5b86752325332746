/*
 * Composable content for the detail destination, which only renders DetailScreen.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

//----------------------------------------------------------------------------------------------
// Компонуемое содержание экрана с детальной информацией
//----------------------------------------------------------------------------------------------
internal class DetailEntryContent(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // No BackHandler is registered here, unlike the choice and payment entries, so back press
        // falls through to whatever handler otherwise applies.
        DetailScreen(navController)
    }
}
// --------------------------------------------------------------------------------------------
