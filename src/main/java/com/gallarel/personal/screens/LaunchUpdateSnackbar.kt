/*
 * Wraps showUpdateSnackbar as a plain callback that starts it in the given coroutine scope.
 */
package com.gallarel.personal.screens

import androidx.compose.material.ScaffoldState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

//----------------------------------------------------------------------------------------------
// Класс - действие для показа snackbar с предупреждением о необходимости обновить приложение
//----------------------------------------------------------------------------------------------
internal class LaunchUpdateSnackbar(private val scope: CoroutineScope,
                                    private val scaffoldState: ScaffoldState) : () -> Unit {
    override fun invoke() {
        // invoke returns immediately; repeated calls each launch a coroutine, and
        // SnackbarHostState shows their snackbars one after another.
        scope.launch { showUpdateSnackbar(scaffoldState) }
    }
}
// --------------------------------------------------------------------------------------------
