package com.gallarel.personal.screens

import android.util.Log
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScaffoldState
import com.gallarel.personal.controls.AppState

/**
 * Show error snack bars and clear the error string list in the live state.
 */
@OptIn(ExperimentalMaterialApi::class)
internal suspend fun showErrorSnackbars(
    sbState: ScaffoldState,
    logTag: String
) {
    // Don't create snackbar if it's empty.
    if (AppState.vmLiveState.errorList == listOf("")) return
    for (error in AppState.vmLiveState.errorList) {
        if (error.isNotBlank() && error.isNotEmpty()) {
            // Replace unnecessary characters with spaces
            val errReformatted = error.replace(Regex("[^А-Яа-я0-9A-Za-z]"), " ")
            // showSnackbar suspends until the snackbar is dismissed, so errors appear one after
            // another.
            sbState.snackbarHostState.showSnackbar(errReformatted)
            Log.e(logTag, "Base: snack-bar: $errReformatted")
            // The loop still walks the list read at its start; this resets only the stored list.
            AppState.vmLiveState.errorList = listOf("")
        }
    }
}
