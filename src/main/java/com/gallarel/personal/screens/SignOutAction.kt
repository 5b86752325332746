/*
 * Sign-out handler: closes the delete dialog, sets the accChange flag in AppState, signs out the
 * checked account through the view model, then navigates to the main route.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.Account

internal class SignOutAction(
    private val openDialogDel: MutableState<Boolean>,
    private val checkedAcc: MutableState<Account>,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        openDialogDel.value = false
        AppState.accChange = true
        AppState.vmLiveState.signOut(checkedAcc.value)
        navController.navigate(AppState.Screen.Main.route)
    }
}
