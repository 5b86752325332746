/*
 * Draws one BottomNavigationItem per configured screen inside the caller's row. The item whose
 * route equals the route at the top of the back stack is marked selected. A click logs the route,
 * launches the drawer close without waiting for it, and navigates with the shared
 * NavigateMainAction options.
 */
package com.gallarel.personal.screens

import android.util.Log
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.DrawerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.gallarel.personal.controls.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One bottom item per AppState.screens. A tap closes the drawer and opens the screen above Main.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RowScope.BottomBarContent(
    navController: NavHostController,
    drawerState: DrawerState,
    coroutineScope: CoroutineScope,
    tag: String
) {
    // This is read as Compose state, so the bar recomposes after every navigation and the
    // selection follows. An empty back stack gives a null route, and then no item is selected.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    AppState.screens.forEach { screen ->
        BottomNavigationItem(
            selected = currentRoute == screen.route,
            onClick = {
                Log.d(tag, "Base bottom bar: ${screen.route} click")
                coroutineScope.launch { closeDrawer(drawerState) }
                navController.navigate(screen.route, NavigateMainAction)
            },
            icon = { Icon(screen.icon, contentDescription = screen.description) },
            label = { Text(screen.description) }
        )
    }
}
