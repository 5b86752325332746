/*
 * Defines the app's navigation graph, which starts at the splash route; the splash screen receives
 * the controller that hosts this graph.
 */
package com.gallarel.personal

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.gallarel.personal.screens.Base
import com.gallarel.personal.screens.SplashScreen

@Composable
fun AppNavigation() {
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = "splash"
    ) {
        composable("splash") {
            SplashScreen(navController)
        }

        composable("home") {
            // Base gets a new controller from rememberNavController, not the one hosting this
            // graph.
            Base(rememberNavController())
        }

    }
}
