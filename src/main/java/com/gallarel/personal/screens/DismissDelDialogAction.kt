/*
 * Callable that hides the delete dialog by setting its shared visibility state to false.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.MutableState

internal class DismissDelDialogAction(private val openDialogDel: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openDialogDel.value = false
    }
}
