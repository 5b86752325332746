/*
 * Adapts a click callback of type () -> Unit into a coroutine that toggles the drawer through
 * toggleDrawer, using the scope and drawer state given at construction.
 */
package com.gallarel.personal.screens

import androidx.compose.material.DrawerState
import androidx.compose.material.ExperimentalMaterialApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler that launches toggleDrawer(drawerState) in the given scope.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class DrawerToggle(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        launchDrawerToggle()
    }

    fun launchDrawerToggle() {
        // Returns at once; the toggle, including any account loading before opening, runs later in
        // scope.
        scope.launch {
            toggleDrawer(drawerState)
        }
    }
}
