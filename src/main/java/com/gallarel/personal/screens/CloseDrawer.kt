/*
 * Wraps the suspending DrawerState.close, so it must run inside a coroutine, as the click handlers
 * do.
 */
package com.gallarel.personal.screens

import androidx.compose.material.DrawerState
import androidx.compose.material.ExperimentalMaterialApi

/**
 * Closing drawer.
 */
@OptIn(ExperimentalMaterialApi::class)
internal suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
