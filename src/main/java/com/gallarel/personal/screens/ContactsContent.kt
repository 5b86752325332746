/*
 * Renders the contacts destination and installs a BackHandler so the system back gesture pops to
 * Main instead of the default single-step pop.
 */
package com.gallarel.personal.screens

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ContactsContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        BackHandler(onBack = ContactsBackAction(navController))
        ContactsScreen()
    }
}
