/*
 * Compose screen for adding an account: it collects a login and password, checks the login with
 * checkLogin, encrypts the password together with the login, and passes both to
 * AppState.vmLiveState.newAuth before going to the Main route. AppState.vmLiveState.isAccAdd is
 * shared state. A SideEffect sends the user to Main whenever the flag is false, Add sets it true,
 * and Cancel clears it before leaving. Add validates and encrypts using shownLogin, not the raw
 * typed login.
 */
package com.gallarel.personal.screens

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.checkLogin
import com.gallarel.personal.controls.encryptBytes
import com.gallarel.personal.models.Account
import com.gallarel.personal.ui.theme.components.LoginTextField
import com.gallarel.personal.ui.theme.components.PasswordTextField

@Composable
fun AddAccScreen(navController: NavController) {
    // Holds only what the user typed. It stays empty until the field is edited, so it alone is not
    // what Add submits.
    var login by remember { mutableStateOf("") }
    // The password is kept as plain text in composition state and is encrypted only when Add is
    // pressed.
    var password by remember { mutableStateOf("") }
    // Starts true, so the field shows AppState.lastAccTyped before any input. onDel stores the
    // inverse of the value the field reports.
    var errorLogin by remember { mutableStateOf(true) }
    // Remembered so the outer Box's clickable keeps the same interaction source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Return to the main screen when no account addition is in progress
    SideEffect {
        // Runs after every successful composition, so this logs the flag each time the screen
        // recomposes.
        Log.d("AddAccScreen", "AddAccScreen: " + AppState.vmLiveState.isAccAdd)
        if (!AppState.vmLiveState.isAccAdd) {

            navController.navigate(AppState.Screen.Main.route) {
                popUpTo(AppState.Screen.Main.route) {
                    saveState = true
                }
                launchSingleTop = true
                restoreState = true
            }
            // Setting the flag back to true means a later composition of this screen does not
            // redirect again unless Cancel clears it.
            AppState.vmLiveState.isAccAdd = true
        }
    }
    // The clickable has an empty onClick and no indication, so taps on blank areas are consumed
    // without any visual feedback.
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClickLabel = null,
                role = null,
                onClick = {},
            )
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            Modifier
                .padding(5.dp)
                .align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.padding(20.dp))
            // Until the user types, show the last entered account; Add takes the account shown
            val shownLogin = if (login == "" && errorLogin) AppState.lastAccTyped else login
            // Example: with login empty and errorLogin true, the field shows lastAccTyped. After
            // onDel reports true, errorLogin becomes false and the field shows the empty login
            // instead.
            LoginTextField(
                shownLogin,
                labelText = "Лицевой счёт",
                onTextChanged = { login = it },
                onDel = {errorLogin = !it}
            )
            Spacer(modifier = Modifier.padding(10.dp))
            PasswordTextField(
                password,
                labelText = "Пароль",
                onTextChanged = { password = it })
            Spacer(modifier = Modifier.padding(20.dp))
            // Read during composition because it is a CompositionLocal. The onClick lambda below
            // only captures it.
            val manager = LocalFocusManager.current
            Button(
                onClick = {
                    manager.clearFocus(force = true)
                    if (checkLogin(shownLogin)) {
                        // isAccAdd stays true so the SideEffect does not redirect, and the loading
                        // flag is raised before newAuth is called.
                        AppState.vmLiveState.isAccAdd = true
                        AppState.vmLiveState.isStartStopLoad = true
                        // Only username is filled in here. Every other field keeps whatever
                        // EmptyInitial provides.
                        val acc = Account.EmptyInitial()
                        acc.username = shownLogin
                        // The login is the second input to encryptBytes, so the encrypted bytes
                        // depend on both the password and the login shown.
                        val passEn = encryptBytes(password, shownLogin)

                        AppState.vmLiveState.newAuth(acc, passEn)
                        navController.navigate(AppState.Screen.Main.route)
                    } else {
                        // No navigation happens on a bad login. The message is appended with +=,
                        // so each failed press adds another entry.
                        AppState.vmLiveState.errorList += "Ошибка в логине, проверьте правильность ввода"
                    }

                },
                modifier = Modifier
                    .height(50.dp)
                    .width(275.dp)
            ) {
                Text(
                    text = "Добавить",
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.W500,
                )
            }
            Spacer(modifier = Modifier.padding(10.dp))
            // Cancel clears isAccAdd first. popBackStack returns false when nothing could be
            // popped, and only then does it navigate to Main with an empty popUpTo block.
            Button(
                onClick = {
                    Log.e("AddScreen", "AddAccScreen: отмена добавления")
                    AppState.vmLiveState.isAccAdd = false
                    if (!navController.popBackStack()) {
                        navController.navigate(AppState.Screen.Main.route) {
                            popUpTo(AppState.Screen.Main.route) {  }

                        }
                    }
                },
                modifier = Modifier
                    .height(50.dp)
                    .width(275.dp)
            ) {
                Text(
                    text = "Отмена",
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.W500,
                )
            }
        }
    }
}
