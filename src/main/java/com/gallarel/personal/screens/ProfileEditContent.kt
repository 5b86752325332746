/*
 * Content for the "edit_profile" route: renders ProfileEditScreen with the NavHostController,
 * ignoring the back stack entry.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ProfileEditContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        ProfileEditScreen(navController)
    }
}
