/*
 * Composes the drawer body. It shows a row for each account that is not logged off, then the given
 * menu, then a feedback entry only while logged in, and finally the sign-out dialog while
 * openSignOutDialog holds true. Each click launches the drawer close in a coroutine without
 * awaiting it and acts at once. DrawerItem gives every entry the same icon tint, spacing and text
 * size.
 */
package com.gallarel.personal.screens

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.DrawerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.ui.theme.aliceblue
import com.gallarel.personal.ui.theme.darkcyan
import com.gallarel.personal.ui.theme.greyswitch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Drawer: the stored accounts to switch to, then the menu. Logout first asks for confirmation.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DrawerContent(
    openSignOutDialog: MutableState<Boolean>,
    menu: List<AppState.Menu>,
    coroutineScope: CoroutineScope,
    navController: NavHostController,
    drawerState: DrawerState,
    tag: String
) {
    Spacer(Modifier.padding(10.dp))
    // Same switch as a row of the settings screen's account list.
    for (account in AppState.accounts) {
        // Logged-off accounts get no row. The list is walked again on each recomposition, so the
        // rows follow AppState.accounts.
        if (!account.isLogOff) {
            DrawerItem(account.username, Icons.Filled.AccountCircle) {
                coroutineScope.launch { closeDrawer(drawerState) }
                // currentAccount is set and accChange raised before navigating, so Main already
                // sees the new account and the change flag when it composes.
                AppState.currentAccount = account
                AppState.accChange = true
                // This navigates to the Main route with default options, unlike the menu entries,
                // which use NavigateMainAction.
                navController.navigate(AppState.Screen.Main.route)
            }
        }
    }
    Divider(color = greyswitch)
    for (item in menu) {
        DrawerItem(item.name, item.icon) {
            Log.e(tag, "Base menu: ${item.name} click")
            coroutineScope.launch { closeDrawer(drawerState) }
            when (item) {
                // Logout does not navigate; it only sets the dialog state, and the check at the
                // end of this function then shows SignOutDialog on recomposition.
                AppState.Menu.Logout -> openSignOutDialog.value = true
                AppState.Menu.Add -> {
                    // As the settings screen's add button: the add screen leaves unless isAccAdd.
                    AppState.vmLiveState.isAccAdd = true
                    AppState.lastAccTyped = ""
                    navController.navigate(item.route, NavigateMainAction)
                }
                else -> navController.navigate(item.route, NavigateMainAction)
            }
        }
    }
    // The feedback entry exists only while vmLiveState reports a login, and it navigates to
    // "feedback" with default options.
    if (AppState.vmLiveState.isLogin) {
        DrawerItem("Отзывы и предложения", Icons.Filled.Email) {
            coroutineScope.launch { closeDrawer(drawerState) }
            navController.navigate("feedback")
        }
    }
    // The dialog stays up while the flag is true; the dismiss and sign-out actions receive the
    // same state to close it.
    if (openSignOutDialog.value) SignOutDialog(openSignOutDialog, navController)
}

@Composable
private fun DrawerItem(text: String, icon: ImageVector, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area is part of the touch target.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, tint = darkcyan)
        Spacer(Modifier.padding(10.dp))
        Text(text = text, fontSize = 18.sp)
    }
}

/**
 * Confirmation for the drawer's Logout; it signs out the current account, as the settings screen
 * does for a stored one.
 */
@Composable
private fun SignOutDialog(openSignOutDialog: MutableState<Boolean>, navController: NavHostController) {
    // remember keeps the account that was current when the dialog first composed. The text and
    // SignOutAction therefore use that account even if currentAccount changes while the dialog is
    // open.
    val account = remember { mutableStateOf(AppState.currentAccount) }
    // A tap outside the dialog and the Cancel button run the same DismissDelDialogAction on the
    // shared flag.
    AlertDialog(
        onDismissRequest = DismissDelDialogAction(openSignOutDialog),
        buttons = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Button(onClick = SignOutAction(openSignOutDialog, account, navController)) { SignOutButtonText() }
                Button(onClick = DismissDelDialogAction(openSignOutDialog)) { CancelButtonText() }
            }
        },
        title = { SignOutDialogTitle() },
        text = { Text("Вы действительно хотите выйти из аккаунта ${account.value.username}?") },
        backgroundColor = aliceblue
    )
}
