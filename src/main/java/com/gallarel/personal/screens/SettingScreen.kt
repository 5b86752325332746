/*
 * Builds a Compose settings screen with three areas: saved accounts, an app update check and
 * notification switches. Account and notification data are read from the shared AppState object
 * and its vmLiveState, and taps write straight back into that shared state or into navigation
 * rather than into local variables. Two remembered booleans control the sign-out and update
 * dialogs, and checkedAcc carries the account picked for sign-out from its row's icon to the
 * dialog. The update path runs through two permission launchers: UpdateAppAction starts the first,
 * whose callback either calls vmLiveState.doUpdateApp or hands off to the second launcher for
 * storage write access.
 */
package com.gallarel.personal.screens

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.IconButton
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.AppState.accChange
import com.gallarel.personal.controls.AppState.accounts
import com.gallarel.personal.controls.AppState.currentAccount
import com.gallarel.personal.controls.AppState.vmLiveState
import com.gallarel.personal.controls.changeSettingByID
import com.gallarel.personal.models.Account
import com.gallarel.personal.ui.theme.aliceblue
import com.gallarel.personal.ui.theme.black
import com.gallarel.personal.ui.theme.darkcyan
import com.gallarel.personal.ui.theme.greyswitch
import com.gallarel.personal.ui.theme.white

//  Compose the display for a given screen.
@Composable
fun SettingScreen(navController: NavController) {
    // Remembered flags for the update dialog and the sign-out dialog. They keep their value across
    // recompositions but start as false each time the screen enters composition.
    val openDialog = remember { mutableStateOf(false) }
    val openDialogDel = remember { mutableStateOf(false) }

    // Account chosen for sign-out. It starts as Account.EmptyInitial() and is overwritten in the
    // same click that opens the sign-out dialog, so the dialog text names the account whose icon
    // was tapped.
    val checkedAcc = remember { mutableStateOf(Account.EmptyInitial()) }

    // The key is the remembered MutableState object, not its value. The effect therefore runs once
    // when the screen enters composition and is not restarted by opening or closing the update
    // dialog. It fetches the latest version only when checkAppUpdate returns true.
    LaunchedEffect(openDialog) {
        //проверяем обновление
        if (vmLiveState.checkAppUpdate()) {
            // Runs before the user can open the dialog, which later compares
            // vmLiveState.appVersion against a fixed threshold.
            vmLiveState.getAppLastVersion()
        }
    }
    // Read during composition because LocalContext is only available there; the permission
    // callback below and UpdateAppAction use it later, outside composition.
    val context = LocalContext.current

    // Second launcher, used here only for the storage write request. Its result goes to
    // Permission2ResultAction, not to the callback below.
    val permissionLauncher: ManagedActivityResultLauncher<String, Boolean> =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), Permission2ResultAction
        )

    // Receives the answer to the permission request that UpdateAppAction starts with this launcher.
    // couldBeGranted is true only if the user granted it.
    val launcher =  rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { couldBeGranted ->
        if (couldBeGranted) {
            Log.d("SettingScreen", "PERMISSION GRANTED")
            // Matches SDK 26 to 29 inclusive: above N_MR1 (25) and below R (30). For example, API
            // 29 checks write access first, while API 24 or API 30 go straight to doUpdateApp in
            // the else branch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            {
                // Write access is checked on its own; when it is already held, the update starts
                // without another prompt.
                if(ContextCompat.checkSelfPermission(
                        context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("SettingScreen", "SettingScreen: permission write norm, doUpdate")
                    vmLiveState.doUpdateApp() }
                else {
                    Log.d("SettingScreen", "SettingScreen: write permission denied in back launcher ")
                    // Asks for write access through the second launcher, so its answer goes to
                    // Permission2ResultAction rather than back into this callback.
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE) //расчехляем запрос на запись lesgoo
                }
            }
            else vmLiveState.doUpdateApp()
        }
        else { Log.e("SettingScreen", "PERMISSION DENIED")
            // On denial nothing is started, and this one-item list replaces whatever errorList
            // held before.
            vmLiveState.errorList = listOf("Разрешения не получены, обновление отменено")}
    }

    // Remembered so the same interaction source is reused on every recomposition instead of a new
    // one per frame.
    val source = remember { MutableInteractionSource() }
    // Taps on empty parts of the screen reach SettingScreenNoOp with no ripple, because
    // indication is null. verticalScroll comes before padding, so the padding scrolls with the
    // content.
    Column(modifier = Modifier
        .clickable(
            interactionSource = source, indication = null, enabled = true,
            onClick = SettingScreenNoOp
        )
        .background(aliceblue)
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .padding(10.dp)
        .padding(top = 10.dp)
    ){
        // White card holding every section; all content below sits in this one inner Column, so it
        // scrolls as a single block.
        Box(Modifier.fillMaxWidth().padding(10.dp)) {
            Column(Modifier.background(white).padding(10.dp).padding(top = 10.dp)) {
                Text(text = "Сохраненные аккаунты:", modifier = Modifier.padding(start = 10.dp), fontSize = 24.sp)

                Spacer(Modifier.padding(5.dp))
                // AppState.accounts is read on each recomposition. Accounts flagged isLogOff get
                // no row, so they are hidden here without being removed from the list.
                for (account in accounts){
                    if (!account.isLogOff){
                        Spacer(Modifier.padding(5.dp))
                        Row(modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp)
                            .clickable {
                                // Switching account: the tapped account becomes currentAccount,
                                // and accChange is set to true before navigating, so both are
                                // already set when the Main route composes.
                                currentAccount = account
                                accChange = true
                                navController.navigate(AppState.Screen.Main.route)
                            },
                            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {

                            Text(text = account.username, color = darkcyan, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                            Spacer(Modifier.padding(5.dp))
                            // Tapping here only records the account and opens the dialog. The
                            // logout itself happens in SignOutAction.
                            IconButton(
                                onClick = {
                                    openDialogDel.value = true
                                    checkedAcc.value = account
                                }) { SignOutIcon() }

                        }
                    }
                }

                // The sign-out dialog exists only while openDialogDel is true; onDismissRequest,
                // from a tap outside or the back button, sets it to false.
                if (openDialogDel.value) {
                    AlertDialog(
                        onDismissRequest = { openDialogDel.value = false },
                        buttons = {
                            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 10.dp),
                                horizontalArrangement = Arrangement.SpaceAround,
                                verticalAlignment = Alignment.CenterVertically) {
                                // SignOutAction receives the state holders themselves rather than
                                // their current values, together with navController.
                                Button(onClick = SignOutAction(openDialogDel, checkedAcc, navController)) {
                                    SignOutButtonText()
                                }
                                Button(onClick = DismissDelDialogAction(openDialogDel)) {
                                    CancelButtonText()
                                }
                            }
                        },
                        title = {
                            SignOutDialogTitle()
                        },
                        text = {
                            Column(modifier = Modifier
                                .fillMaxWidth()
                                .padding(10.dp)) {
                                // Reads checkedAcc.value at composition time, so it shows the
                                // username stored by the icon tap.
                                Text(textAlign = TextAlign.Center, text = "Вы действительно хотите выйти из аккаунта ${checkedAcc.value.username}?" +
                                        " Для повторного входа нужно будет снова ввести Лицевой счет и пароль.")                            }
                        },backgroundColor = aliceblue)
                }

                Spacer(Modifier.padding(10.dp))

                // Sets isAccAdd and clears lastAccTyped before opening "account_add" with
                // NavigateMainAction.
                Button(
                    onClick = {
                        vmLiveState.isAccAdd = true
                        AppState.lastAccTyped = ""
                        AppState.destinations
                        navController.navigate("account_add", NavigateMainAction)
                    },
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp)
                ) { AddAccountButtonText() }

                Spacer(Modifier.padding(10.dp))

                //Button update app
                Button(
                    onClick = {
                        openDialog.value = true
                    },
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp)
                ) {
                            CheckUpdateButtonText()
                }
                // Plain locals rebuilt on every recomposition. They are filled in before
                // AlertDialog is called, so the button and text lambdas see the chosen wording.
                var buttonText= ""
                var message = ""

                if (openDialog.value) {
                    // Compares appVersion with the fixed number 100030. A value of 100031 picks
                    // the update wording, while 100030 or lower picks the reinstall wording. Both
                    // branches set a non-empty buttonText.
                    if (vmLiveState.appVersion > 100030) {
                        buttonText = "ОБНОВИТЬ"
                        message = " Доступна новая версия для обновления, текущая версия приложения 1.0.3, желаете обновить? " +
                                "Для обновления необходимо предоставить приложению разрешение на чтение, запись и установку из неизвестных источников," +
                                " если разрешения предоставлены - начнется загрузка и установка обновления."
                    } else {
                        buttonText = "ПЕРЕУСТАНОВИТЬ"
                        message = "У Вас установлена последняя актуальная версия приложения. Хотите переустановить приложение?" +
                                " Для переустановки необходимо предоставить приложению разрешение на чтение, запись и установку из неизвестных источников," +
                                " если разрешения предоставлены - начнется загрузка и установка приложения."
                    }
                    // Logs the compared values on every recomposition while the update dialog is
                    // open.
                    Log.e("SettingScreen", "SettingScreen: ${vmLiveState.appVersion} vs 100030")
                    // Dismissing by a tap outside or the back button clears openDialog, which
                    // removes the dialog on the next recomposition.
                    AlertDialog(onDismissRequest = { openDialog.value = false },
                        buttons = {
                            Row(modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 22.dp, vertical = 10.dp),
                                horizontalArrangement = Arrangement.SpaceAround,
                                verticalAlignment = Alignment.CenterVertically) {
                                if (buttonText != "") {
                                    // UpdateAppAction receives the dialog flag, the context, a log
                                    // tag and the first launcher. That launcher's result is
                                    // handled by the callback near the top of this function, which
                                    // may chain into permissionLauncher.
                                    Button(onClick = UpdateAppAction(openDialog, context, "SettingScreen",  launcher)) {
                                        UpdateButtonText(buttonText)
                                    }
                                }
                                // The close button is shown in both branches, alongside the update
                                // or reinstall button.
                                Button(
                                    onClick = DismissUpdateDialogAction(openDialog)
                                ) { CloseButtonText() }
                            } },
                        title = { UpdateDialogTitle() },
                        text = {Column(modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp)) {
                            Text(textAlign = TextAlign.Center,text = message)
                        } },backgroundColor = aliceblue) }
                // Notification section starts here, still inside the same white card.
                Spacer(Modifier.padding(10.dp))
                Text(text = "Управление уведомлениями:", modifier = Modifier.padding(start = 10.dp), fontSize = 24.sp)
                // One row per notification setting. The switch shows settings.isVisible, so it
                // moves only once the settings list itself changes.
                for (settings in vmLiveState.settings){
                    Spacer(Modifier.padding(5.dp))
                    // Each row pairs the setting's username with its switch, pushed to opposite
                    // ends by SpaceBetween.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp),
                        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Text(text = settings.username, color = black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.padding(5.dp))
                        // changeSettingByID receives the setting's id and the new value the switch
                        // requests. It does not receive a toggle of the current value.
                        Switch(
                            checked = settings.isVisible,
                            onCheckedChange = { onCheckedChange -> changeSettingByID(settings.id,onCheckedChange)},
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = darkcyan,
                                checkedTrackColor = darkcyan,
                                uncheckedThumbColor = black,
                                uncheckedTrackColor = greyswitch,
                            )
                        )}
                }
                Spacer(Modifier.padding(5.dp))
                // ResendNotifyAction is passed as a ready-made click handler, like the other
                // actions on this screen.
                Button(
                    onClick = ResendNotifyAction,
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp)
                ) { ResendNotifyButtonText() }
                Spacer(Modifier.padding(10.dp))
                // RestartNotifyAction is passed the same way, as the onClick value itself.
                Button(
                    onClick = RestartNotifyAction,
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp)
                ) { RestartNotifyButtonText() }
                // Bottom spacer keeps the last button clear of the card edge when the screen is
                // scrolled to the end.
                Spacer(Modifier.padding(10.dp))
            }
        }
    }
}
