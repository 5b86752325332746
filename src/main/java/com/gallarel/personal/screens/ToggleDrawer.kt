package com.gallarel.personal.screens

import androidx.compose.material.DrawerState
import androidx.compose.material.ExperimentalMaterialApi
import com.gallarel.personal.controls.accountGetAll

/**
 * Toggle drawer on button click, get all accounts before open drawer.
 */
@OptIn(ExperimentalMaterialApi::class)
internal suspend fun toggleDrawer(drawerState: DrawerState) {
    // Accounts are fetched before opening so the drawer shows them; closing skips the fetch.
    if (drawerState.isClosed) {
        // Get all accounts
        accountGetAll()
        // Open drawer
        drawerState.open()
    } else {
        // Close drawer
        drawerState.close()
    }
}
