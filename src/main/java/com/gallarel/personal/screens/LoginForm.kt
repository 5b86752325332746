/*
 * Builds a login screen with an account field, a password field and a submit button, all backed by
 * remembered Compose state. The account shown comes from the typed text, a prefill saved in
 * AppState and an edit flag, and the button submits exactly that shown value. On submit the
 * caller's callback gets the account and password, the account is saved back as the next prefill,
 * and the password field is emptied.
 */
package com.gallarel.personal.screens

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.getAccIfExist
import com.gallarel.personal.ui.theme.components.LoginTextField
import com.gallarel.personal.ui.theme.components.PasswordTextField

/**
 * The callback runs on every press, with no check of its own, even when the password is empty.
 */
@Composable
fun LoginForm(onHasValidAuth: (Pair<String,String>)->Unit) {
    val login = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }

    // Starts true so an untouched form shows the prefill; LoginTextField's Boolean callback stores
    // the negation of what it reports, and while this is false an empty login stays empty.
    val isNotDel = remember { mutableStateOf(true) }

    // Background taps are consumed without any visual indication
    val interactionSource = remember { MutableInteractionSource() }
    val formBaseBox = Modifier
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true) {}
        .fillMaxSize()
        .verticalScroll(rememberScrollState())

    Box(modifier = formBaseBox, contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier
            .padding(5.dp)
            .align(Alignment.TopCenter) ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.padding(20.dp))

            // Show the last typed account until the user has edited the field; the button signs in
            // with the number shown.
            val accMod = if((login.value == "") and isNotDel.value) {
                    AppState.lastAccTyped
                }
                else {
                    login.value
                }

            // accMod is displayed, not login.value, so before the first edit the field's text
            // comes from AppState while login is still empty.
            LoginTextField(accMod, modifier = Modifier, semanticContentDescription = "Лицевой счёт", "Лицевой счёт", false, { isNotDel.value = !it }) {
                login.value = it
            }

            Spacer(modifier = Modifier.padding(10.dp))

            // Unlike the account, the password has no prefill.
            PasswordTextField(password.value, modifier = Modifier, semanticContentDescription = "Пароль", "Пароль", false) {
                password.value = it
            }

            // Read during composition because this CompositionLocal cannot be read inside the
            // onClick lambda.
            val focusManager = LocalFocusManager.current
            Spacer(modifier = Modifier.padding(20.dp))
            // The order matters: focus is cleared first, the callback gets the shown number and the
            // password, then the number is stored for prefill and the password is wiped.
            Button(
                onClick = {
                    focusManager.clearFocus(true)

                    getAccIfExist(accMod)

                    onHasValidAuth(accMod to password.value)
                    AppState.lastAccTyped = accMod
                    password.value = ""
                          },
                modifier = Modifier
                    .height(50.dp)
                    .width(275.dp)) {
                Text(text = "Доделать перевод")
            }
        }

    }
}

@Composable
@Preview(showBackground = true)
fun TestLogin() {
    val test1 = remember { mutableStateOf("") }
    val test2 = remember { mutableStateOf("") }
    // Keeps each half of the submitted pair in local state so the preview has a working callback.
    LoginForm({
        test1.value = it.first
        test2.value = it.second
    })
}
