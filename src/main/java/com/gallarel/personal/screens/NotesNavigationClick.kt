/*
 * Handles a notes click as a () -> Unit: a coroutine in the given scope closes the drawer through
 * closeDrawer, the shared newNotify flag in AppState is reset, and the controller goes to the
 * "notes" route.
 */
package com.gallarel.personal.screens

import androidx.compose.material.DrawerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.navigation.NavHostController
import com.gallarel.personal.controls.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler that closes the drawer, clears the new-notification flag and navigates to the notes screen.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class NotesNavigationClick(
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        navigateToNotes()
    }

    fun navigateToNotes() {
        scope.launch {
            closeDrawer(drawerState)
        }
        // Runs right away, before the launched close has necessarily finished, so the flag is
        // already false when navigation starts.
        AppState.vmLiveState.newNotify = false
        AppState.destinations
        navController.navigate("notes")
    }
}
