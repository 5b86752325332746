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
     * with no storage permission check.
     */
    override fun invoke() {
        openDialog.value = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AppState.vmLiveState.doUpdateApp()
        } else {
            val permissionReadCheckResult = ContextCompat.checkSelfPermission(
                context,  Manifest.permission.READ_EXTERNAL_STORAGE)
            // Below R, read permission is checked first. If it is missing, it is requested through
            // the launcher and no update starts here.
            if(permissionReadCheckResult == PackageManager.PERMISSION_GRANTED)
            {
                Log.e(tag, "SettingScreen: permission read norm, doUpdate")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android 8 (O), write permission is checked as well. When it is not
                    // granted, it is requested through the same launcher.
                    val permissionWriteCheckResult = ContextCompat.checkSelfPermission(
                        context,  Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if(permissionWriteCheckResult == PackageManager.PERMISSION_GRANTED) {
                        Log.e(tag, "SettingScreen: permission write norm, doUpdate")
                        AppState.vmLiveState.doUpdateApp()
                    }
                    else
                    {
                        Log.d(tag, "SettingScreen: write permission denied")
                        launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
                AppState.vmLiveState.doUpdateApp()
            }
            else
            {
                Log.e(tag, "SettingScreen: permission read fail, request")
                launcher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }
}
// --------------------------------------------------------------------------------------------
