/*
 * Renders a single-line numeric text field with a trailing arrow that opens a dropdown of account
 * usernames, plus an inline error message below it. The caller owns the text: typed input and
 * picked usernames both leave through onTextChanged and come back as text on the next
 * recomposition. Accounts are requested through accountGetAll when the field enters composition,
 * and the menu lists whatever AppState.accounts holds when it is drawn. Backspace releases are
 * reported through onDel, and a pattern check on text decides whether the error message appears.
 */
package com.gallarel.personal.ui.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.accountGetAll
import com.gallarel.personal.ui.theme.aliceblue
import com.gallarel.personal.ui.theme.greytext
import com.gallarel.personal.ui.theme.red

/**
 * The modifier argument styles the TextField and the DropdownMenu, not the Column around them;
 * hasError is OR-ed with the field's own pattern check, so either one turns the field red.
 */
@Composable
fun LoginTextField(text: String,
                   modifier: Modifier = Modifier,
                   semanticContentDescription : String = "",
                   labelText: String = "",
                   hasError : Boolean = false,
                   onDel: (Boolean) -> Unit,
                   onTextChanged : (String) -> Unit) {
    var shouldShow by remember { mutableStateOf(false) }
    // Written during composition by the check at the end of the function, then read by the
    // TextField's isError on a later recomposition.
    var isError by remember { mutableStateOf(false) }
    var selected by remember{ mutableStateOf(false)}
    // Используем локальное состояние для хранения выбранного текста
    var selectedText by remember { mutableStateOf("")}


    val focusManager = LocalFocusManager.current
    // Shows selectedText when it is non-empty and falls back to the caller's text otherwise; a
    // Backspace release resets selectedText to empty.
    val field = if(selectedText == "") text else selectedText


    // The key is constant, so the load runs once while this composable stays in composition and
    // runs again only if it leaves and re-enters.
    LaunchedEffect(true) {
        accountGetAll()
    }


    Column(modifier = Modifier,verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
                TextField(
                    field,
                    onTextChanged,
                    modifier = modifier
                        .padding(start = 10.dp, end = 10.dp)
                        .semantics(mergeDescendants = false) {
                            this.contentDescription = semanticContentDescription
                        }
                        .onKeyEvent { event ->
                            if (event.type == KeyEventType.KeyUp && event.key == Key.Backspace) {
                                // Only a Backspace key release reaches this branch, so one press
                                // reports onDel(false) for its KeyDown and then onDel(true) for
                                // its KeyUp; returning true marks the release as handled.
                                selectedText = ""
                                onDel(true)
                                true
                            } else {
                                // Every other key event, including every key down, reports false
                                // and is left unhandled so the text field still processes it.
                                onDel(false)
                                false
                            }
                        },
                    textStyle = TextStyle(fontSize = 14.sp),
                    placeholder = { Text(labelText, color = greytext, fontSize = 12.sp) },
                    trailingIcon = {
                        val icon = if(shouldShow)
                            Icons.Filled.ExpandLess
                        else
                            Icons.Filled.ExpandMore

                        val tint = greytext
                        IconButton(onClick = { shouldShow = !shouldShow})
                        {
                            Icon(icon, contentDescription = null, tint = tint)
                        }
                    },
                    isError = (hasError || isError),
                    keyboardOptions = KeyboardOptions(
                        autoCorrect = true,
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next,

                        ),
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.moveFocus(FocusDirection.Down) }
                    ),
                    singleLine = true,

                    )

                // The menu shares the caller's modifier, so any size or padding passed in shapes
                // the menu as well as the field.
                DropdownMenu(expanded = shouldShow , onDismissRequest = { shouldShow = false }, modifier = modifier.background(
                    aliceblue
                )){
                    // Picking an item only reports the account's username through onTextChanged; the
                    // field shows it once the caller passes it back as text.
                    AppState.accounts.forEach{ cnf ->
                        DropdownMenuItem(onClick = {
                            shouldShow = false
                            selected = true
                            onTextChanged(cnf.username)
                        }, modifier = Modifier){
                            Text(cnf.username)
                        }
                    }
                }


        }

    }

    // The spacer and the error text are emitted after the Column, so the container that holds this
    // composable lays them out.
    Spacer(Modifier.height(8.dp))
        // Only text shorter than 10 characters is checked; at 10 or more the error is cleared.
        if(text.length < 10) {
            // The pattern matches a word character followed by a digit, and digits count as word
            // characters: "7" has no match and clears the error, "42" or "a1" matches and shows
            // the message, and "1234567890" skips the check because of its length.
            if(!Regex("""\w\d""".trimIndent()).containsMatchIn(text)) {isError = false} else {
                Text("Ошибка ввода, проверьте правильность", modifier = Modifier.semantics { }, color = red,   fontSize = 10.sp)
                isError = true
            }
        } else { isError = false }

}
