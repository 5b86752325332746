package com.gallarel.personal.screens

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gallarel.personal.controls.AppState

/**
 * Content for the "chat" route. Back stops the chat before leaving, like the screen's own back
 * arrow.
 */
internal class ChatContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        BackHandler(onBack = {
            AppState.vmChatViewModel.stopChat()
            navController.popBackStack()
        })
        ChatScreen(onBackClick = { navController.popBackStack() })
    }
}
