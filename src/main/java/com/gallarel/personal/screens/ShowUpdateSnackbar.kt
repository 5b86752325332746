/*
 * Reports that the app needs an update, first as an info message in the worker state and then as a
 * snackbar.
 */
package com.gallarel.personal.screens

import androidx.compose.material.ScaffoldState

import com.gallarel.personal.controls.AppState

//#region [ Функции утилиты ]================================================================

//----------------------------------------------------------------------------------------------
// Функция показа snackbar с предупреждением о необходимости обновить приложение
//----------------------------------------------------------------------------------------------
suspend fun showUpdateSnackbar(scaffoldState:ScaffoldState) {
    AppState.vmLiveState.workerLive.pushInfo("Приложение не доступно",
        "Установите обновление для продолжения пользования приложением")
    // No action label is given, so this only suspends until the snackbar is dismissed; the info
    // message is already pushed by then.
    scaffoldState.snackbarHostState.showSnackbar("Установите обновление для продолжения")
}
// --------------------------------------------------------------------------------------------
