/*
 * Closes the payment flow by clearing the stored payment URL and navigating to the Main route.
 */
package com.gallarel.personal.screens

import androidx.navigation.NavHostController

import com.gallarel.personal.controls.AppState

//----------------------------------------------------------------------------------------------
// Класс, контролирующий закрытие окна оплаты
//----------------------------------------------------------------------------------------------
internal class ClosePaymentNavigateAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // Сбрасываем для VM адрес страницы оплаты
        AppState.vmLiveState.payURL = ""
        // navigate adds a new Main entry on top of the stack rather than returning to an existing
        // one; ClosePaymentPopAction is the popping variant.
        navController.navigate(AppState.Screen.Main.route)
    }
}
// --------------------------------------------------------------------------------------------
