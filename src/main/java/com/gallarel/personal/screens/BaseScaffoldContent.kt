/*
 * Builds a scaffold's screen content: an update-check popup while openDialog is true, a NavHost
 * that starts at the Main route, and a loading popup while isLoadingSplashShown reports true for
 * openLoadingSplashState. Inputs come from the constructor's MutableState holders and from the
 * shared AppState.vmLiveState. Reading those values inside invoke() lets recomposition track them.
 * After vmLiveState.preStop turns true, a one-second effect clears isStartStopLoad.
 */
package com.gallarel.personal.screens

import android.content.Context
import android.util.Log

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.Account
import com.gallarel.personal.ui.theme.components.PopUpWindow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Dependencies are fixed at construction, and invoke() is called from composition like a
 * composable function.
 */
class BaseScaffoldContent(
    private val openDialog: MutableState<Boolean>,
    private val versionCode: Long,
    private val versionName: String,
    private val logTag: String,
    private val navController: NavHostController,
    private val paddingValues: PaddingValues,
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState,
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<String, Boolean>,
    private val account: MutableState<Account>,
    private val currentNumber: MutableState<String>,
    private val openLoadingSplashState: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        if (openDialog.value) {
            val updateTitle = "Проверка обновления"
            // If no newer version exists, these stay empty and the popup gets an empty message and
            // button label with only its title.
            var updateMessage = ""
            var updateButton = ""

            // The comparison is strict: appVersion 15 against versionCode 14 fills the button and
            // message, while 14 against 14 leaves them empty.
            if (AppState.vmLiveState.appVersion > versionCode) {
                updateButton = "ОБНОВИТЬ"
                updateMessage =
                    " Доступна новая версия для обновления, текущая версия приложения $versionName. Для обновления необходимо предоставить приложению разрешение на чтение, запись и установку из неизвестных источников, если разрешения предоставлены - начнется загрузка и установка обновления."
            }
            // Logs at error level on every recomposition while the dialog is open.
            Log.e(
                logTag,
                "SettingScreen: " + AppState.vmLiveState.appVersion + " vs " + versionCode
            )
            PopUpWindow(
                Modifier,
                updateMessage,
                updateButton,
                "",
                sourceTitle = updateTitle,
                false,
                LaunchUpdateSnackbar(
                    scope = scope,
                    scaffoldState = scaffoldState
                ),
                UpdateAppAction(
                    openDialog = openDialog,
                    context = context,
                    tag = logTag,
                    launcher = launcher
                ),
                EmptyAction
            )
        }

        // The NavHost is composed in every pass, whatever state the two popups are in, and is
        // inset by the scaffold's padding.
        NavHost(
            navController = navController,
            startDestination = AppState.Screen.Main.route,
            modifier = Modifier.padding(paddingValues),
            builder = NavGraphSetup(
                navController = navController,
                scope = scope,
                scaffoldState = scaffoldState,
                context = context,
                account = account,
                currentNumber = currentNumber
            )
        )

        if (isLoadingSplashShown(openLoadingSplashState)) {
            val PreloadText = "Подождите..."
            val sourceHtml = "Обновление данных..."

            // All three action slots get NoOpAction, and true is passed where the update popup
            // passes false.
            PopUpWindow(
                Modifier,
                sourceHtml,
                "",
                "",
                sourceTitle = PreloadText,
                true,
                NoOpAction,
                NoOpAction,
                NoOpAction
            )

            // Keep the splash for a second after pre-stop before ending the load state
            if (AppState.vmLiveState.preStop) {
                // The constant key starts the delay once, when this branch enters composition, and
                // later recompositions do not restart it. If the branch leaves composition before
                // 1000 ms, the coroutine is cancelled and isStartStopLoad stays unchanged.
                LaunchedEffect(true) {
                    delay(1000)
                    AppState.vmLiveState.isStartStopLoad = false
                }
            }

            // Logs both flags on every recomposition while the loading popup is shown.
            Log.i(
                "RoomTrhread",
                "Base: splash prestop " +
                        AppState.vmLiveState.preStop + " | start " + AppState.vmLiveState.isStartStopLoad
            )
        }
    }
}
