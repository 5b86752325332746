package com.gallarel.personal.screens

import android.util.Log
import com.gallarel.personal.controls.AppState

/**
 * A granted permission starts the update. A denied one cancels it and reports an error.
 */
internal object Permission2ResultAction : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            // Permission is granted. Continue the action or workflow in your
            // app.
            AppState.vmLiveState.doUpdateApp()
        } else {
            // Explain to the user that the feature is unavailable because the
            // features requires a permission that the user has denied.
            Log.e("SettingScreen", "PERMISSION 2 DENIED")
            // Replaces the whole error list with one message rather than adding to it.
            AppState.vmLiveState.errorList =
                listOf("Разрешения не получены, обновление отменено")
        }
    }
}
