package com.gallarel.personal.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

import com.gallarel.personal.controls.AppState

//#region [ Внутренние объявления классов ]==================================================

//----------------------------------------------------------------------------------------------
// Действие при обновлении - проверка прав
//----------------------------------------------------------------------------------------------
internal class UpdateAppAction(private val openDialog: MutableState<Boolean>,
                              private val context: Context,
                              private val tag: String,
                              private val launcher: ManagedActivityResultLauncher<String, Boolean>) : () -> Unit {
    /**
     * The dialog is closed first, whichever branch follows. From Android 11 (R) the update starts
     * with no storage permission check. Below R it starts once, after the permissions it needs.
     */
    override fun invoke() {
        openDialog.value = false
        // Which permission branch was taken, logged when the dialog closes
        var closeCode = 0
        // closeCode is 0 when read is requested or on API 30+. It is 1 for an update below API 26
        // or a write request, and 2 for an update after write is granted.
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> {
//                For sdk < 30: Verify for Storage write and read and do update
                if (ContextCompat.checkSelfPermission(
                        context, android.Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    Log.e(tag, "SettingScreen: permission read norm, doUpdate")
                    when {
                        // Below API 26 only the read permission is checked before updating.
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> {
//                            When device API < 26, do update
                            closeCode = 1
                            AppState.vmLiveState.doUpdateApp()
                        }
                        else -> {
//                            When device API >= 26
                            if (ContextCompat.checkSelfPermission(
                                    context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
//                                Storage write granted, do update
                                Log.e(tag, "SettingScreen: permission write norm, doUpdate")
                                AppState.vmLiveState.doUpdateApp()
                                closeCode = 2
                            } else {
//                                Storage write denied, request permission
                                Log.d(tag, "SettingScreen: write permission denied")
                                // launch returns at once. The update is not started here and waits
                                // on the launcher result.
                                launcher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                closeCode = 1
                            }
                        }
                    }
                } else {
//                    Storage read denied, request permission
                    Log.e(tag, "SettingScreen: permission read fail, request")
                    // closeCode stays 0 on this path.
                    launcher.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)

                }
            }
            else -> {
                // From API 30 on, no storage permission is checked before updating.
                Log.e(tag, "SettingScreen: build >= 30")
//                For sdk >= 30, do update
                AppState.vmLiveState.doUpdateApp()
            }
        }
        // Logged on every path, including those still waiting for a permission answer.
        Log.e(tag, "SettingScreen: dialog Update close whith $closeCode")
    }
}
// --------------------------------------------------------------------------------------------
