/*
 * Closes the payment flow by clearing the stored payment URL and popping back to the existing Main
 * entry.
 */
package com.gallarel.personal.screens

import androidx.navigation.NavHostController

import com.gallarel.personal.controls.AppState

//----------------------------------------------------------------------------------------------
// Класс, реагирующий на закрытие процесса оплаты
//----------------------------------------------------------------------------------------------
internal class ClosePaymentPopAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // Сбрасываем для VM адрес страницы оплаты
        AppState.vmLiveState.payURL = ""
        // With inclusive false, Main itself stays on the stack; if Main is not on the stack,
        // nothing is popped.
        navController.popBackStack(AppState.Screen.Main.route, false)
    }
}
// --------------------------------------------------------------------------------------------
