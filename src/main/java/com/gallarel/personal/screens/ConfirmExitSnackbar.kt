/*
 * Shows an exit confirmation snackbar with a Yes action and finishes the Activity only when the
 * user taps it.
 */
package com.gallarel.personal.screens

import android.app.Activity
import android.content.Context

import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarResult

//----------------------------------------------------------------------------------------------
// Функция показа snackbar, запрашивающего подтверждение выхода
//----------------------------------------------------------------------------------------------
suspend fun confirmExitSnackbar(scaffoldState: ScaffoldState, context: Context) {
    // showSnackbar suspends until the snackbar is dismissed or its action is tapped, so the
    // calling coroutine waits here.
    val result = scaffoldState.snackbarHostState.showSnackbar(
        message = "Хотите выйти из приложения?",
        actionLabel = "Да"
    )
    when (result) {
        SnackbarResult.Dismissed -> {
            // Empty
        }
        SnackbarResult.ActionPerformed -> {
            // Закрываем текущую активити
            if(context is Activity)
                // If the context is not an Activity, for example an application context, tapping
                // Yes has no effect.
                context.finish()
        }
    }
}
// --------------------------------------------------------------------------------------------
