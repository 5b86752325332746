/*
 * Draws the app's top bar as a RowScope extension, so the caller's Row does the layout. A weighted
 * spacer pushes the notification and chat buttons to the right edge, leaving the menu button on
 * the left. The click handlers come from DrawerToggle, NotesNavigationClick and
 * ChatNavigationClick, which all get the same coroutine scope and drawer state; the last two also
 * get the navigation controller.
 */
package com.gallarel.personal.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.DrawerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.ui.theme.black
import com.gallarel.personal.ui.theme.darkcyan
import com.gallarel.personal.ui.theme.red
import kotlinx.coroutines.CoroutineScope

/**
 * Top bar: the drawer button on the left, notifications and chat on the right. The
 * notifications icon turns red while a new notification is waiting.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RowScope.TopBarContent(
    coroutineScope: CoroutineScope,
    drawerState: DrawerState,
    navController: NavHostController
) {
    IconButton(onClick = DrawerToggle(coroutineScope, drawerState)) {
        Icon(Icons.Filled.Menu, contentDescription = "Меню", tint = darkcyan)
    }
    // weight(1f) makes the spacer take all width left over by the three buttons, so it grows or
    // shrinks with the screen.
    Spacer(modifier = Modifier.weight(1f))
    IconButton(onClick = NotesNavigationClick(coroutineScope, navController, drawerState)) {
        // The icon is picked from AppState.vmLiveState.newNotify each time this block is composed;
        // it has no state of its own.
        if (AppState.vmLiveState.newNotify)
            Icon(Icons.Filled.NotificationsActive, contentDescription = "Новые уведомления", tint = red)
        else
            Icon(Icons.Filled.Notifications, contentDescription = "Уведомления", tint = black)
    }
    IconButton(onClick = ChatNavigationClick(coroutineScope, navController, drawerState)) {
        Icon(Icons.Filled.Chat, contentDescription = "Чат", tint = darkcyan)
    }
}
