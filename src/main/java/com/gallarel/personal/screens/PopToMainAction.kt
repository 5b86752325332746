/*
 * Back-press callback that pops the navigation stack back to the Main route.
 */
package com.gallarel.personal.screens

import androidx.navigation.NavHostController

import com.gallarel.personal.controls.AppState

//#region [ Внутренние объявления классов ]==================================================

//----------------------------------------------------------------------------------------------
// Класс действия при возврате назад в главное меню
//----------------------------------------------------------------------------------------------
internal class PopToMainAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
       // For example, with a stack Main, Choice, Detail, every entry above Main is popped and Main
       // stays; if Main is absent, nothing changes.
       navController.popBackStack(AppState.Screen.Main.route, false)
    }
}
// --------------------------------------------------------------------------------------------
