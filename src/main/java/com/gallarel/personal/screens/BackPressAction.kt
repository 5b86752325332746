/*
 * Handles back press on the main navigation screen: asks the user to confirm leaving the app and,
 * without waiting for the answer, returns the back stack to the Main route.
 */
package com.gallarel.personal.screens

import android.content.Context

import androidx.compose.material.ScaffoldState
import androidx.navigation.NavHostController

import com.gallarel.personal.controls.AppState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

//#region [ Внутренние объявления классов ]==================================================

//----------------------------------------------------------------------------------------------
// Действие при нажатии на кнопку BACK в форме с меню
// Запрос подтверждения выхода и возврат на главное меню
//----------------------------------------------------------------------------------------------
internal class BackPressAction(private val scope: CoroutineScope,
                              private val navController: NavHostController,
                              private val scaffoldState: ScaffoldState,
                              private val context: Context) : () -> Unit {
    override fun invoke() {
        // launch returns at once, so the snackbar is shown in a coroutine while the next line
        // already runs; only the Yes action later finishes the Activity.
        scope.launch { confirmExitSnackbar(scaffoldState, context) }
        navController.popBackStack(AppState.Screen.Main.route, false)
    }
}
// --------------------------------------------------------------------------------------------
