/*
 * Composable content for the choice destination, shown with a back handler that returns to Main.
 */
package com.gallarel.personal.screens

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

//----------------------------------------------------------------------------------------------
// Компонуемое содержание экрана выбора
//----------------------------------------------------------------------------------------------
internal class ChoiceEntryContent(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // While this entry is composed, back press is intercepted and pops to the Main route
        // instead of the previous entry.
        BackHandler(onBack = PopToMainAction(navController))
        ChoiceScreen(navController)
    }
}
// --------------------------------------------------------------------------------------------
