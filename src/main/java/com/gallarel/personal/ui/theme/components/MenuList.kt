/*
 * Renders the app's side menu as a full-width column of entries, reading all its data from the
 * shared AppState object. When vmLiveState reports a login, the menu first shows the balance, the
 * next pickup date and an entry for the current account. It then walks AppState.menus and turns
 * each item into a MenuItem. Most items navigate to their route through the given NavController.
 * The sign-out item instead calls signOut.
 */
package com.gallarel.personal.ui.theme.components

import android.content.ContentValues.TAG
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.ui.theme.aliceblue

@Composable
fun MenuList(
    navController: NavController,
) {
    Column(
        modifier = Modifier
            .background(aliceblue)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Everything in this block, the account entry included, is hidden while no user is logged
        // in.
        if(AppState.vmLiveState.isLogin){
            Spacer(modifier = Modifier.padding(10.dp))
            Text(text = "Баланс: ${AppState.vmLiveState.state.balance.sumRub}")
            Spacer(modifier = Modifier.padding(3.dp))
            Text(text = "Следующиц съем: ${AppState.vmLiveState.state.balance.pickupDate}")
            Spacer(modifier = Modifier.padding(5.dp))

            // The account entry is labelled with the current username and always navigates to the
            // fixed "home" route.
            MenuItem(
                itemName = AppState.currentAccount.username,
                OnClick = {
                    AppState.destinations
                    navController.navigate(route = "home")
                }
            )
        }

        // Entries keep the order of AppState.menus, and the sign-out item is matched by its exact
        // name.
        AppState.menus.forEach() {
            // The sign-out entry is only shown to a logged-in user
            if(it.name == "Выйти"){
                if(AppState.vmLiveState.isLogin){
                    // Clicking this entry passes the current account to signOut and does not
                    // navigate.
                    MenuItem(
                        itemName = it.name,
                        OnClick = {
                            Log.e(TAG, "Base menu: ${it.name} click")

                            AppState.vmLiveState.signOut(AppState.currentAccount)
                        }
                    )
                }
            }else{
                // Any other item navigates to its own route.
                MenuItem(
                    itemName = it.name,
                    OnClick = {
                        Log.e(TAG, "Base menu: ${it.name} click")

                        navController.navigate(it.route)
                    }
                )
            }
        }
    }
}
