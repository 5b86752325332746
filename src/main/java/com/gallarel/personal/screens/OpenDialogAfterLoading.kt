package com.gallarel.personal.screens

import androidx.compose.runtime.MutableState

/**
 * Open confirmation dialog after splash screen loading.
 */
internal suspend fun openDialogAfterLoading(
    openDialog: MutableState<Boolean>,
    openLoadingSplash: MutableState<Boolean>
) {
    // Both flags change in one call, so the dialog takes the splash's place.
    openLoadingSplash.value = false
    openDialog.value = true
}
