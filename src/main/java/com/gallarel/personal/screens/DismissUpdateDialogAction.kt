/*
 * Callable that hides the update dialog by setting its shared visibility state to false.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.MutableState

internal class DismissUpdateDialogAction(private val openDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openDialog.value = false
    }
}
