/*
 * Turns a click into two steps: a coroutine in the given scope closes the drawer through
 * closeDrawer, then the controller goes to the "chat" route, so it fits wherever a () -> Unit is
 * expected.
 */
package com.gallarel.personal.screens

import androidx.compose.material.DrawerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.navigation.NavHostController
import com.gallarel.personal.controls.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler that closes the drawer and navigates to the chat screen.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class ChatNavigationClick(
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        navigateToChat()
    }

    fun navigateToChat() {
        // Launch returns at once, so navigation below runs without waiting for the close to
        // finish.
        scope.launch {
            closeDrawer(drawerState)
        }
        AppState.destinations
        navController.navigate("chat")
    }
}
