/*
 * Compose screen that lists the notifications in AppState.vmLiveState.notification and shows a
 * dialog for a selected entry. Two remembered states, a visibility flag and the selected
 * Notification, are created here and passed to every NotifyScreenItem and to DismissNotifyAction,
 * so the rows, the dialog and its OK handler all share them. The dialog reads the selection only
 * while the flag is true. A tap on the background column clears isOpen on every notification.
 */
package com.gallarel.personal.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.Notification
import com.gallarel.personal.ui.theme.aliceblue
import com.gallarel.personal.ui.theme.white

@Composable
fun NotifyScreen() {
    // Starts false, so no dialog appears on first composition; remember keeps the value across
    // recompositions.
    val showNotification = remember { mutableStateOf(false) }
    // Starts as Notification.empty so the dialog's title and message reads always have a
    // Notification to read.
    val selectedNotification = remember { mutableStateOf(Notification.empty) }

    // handle outside popup click
     val interactionSource = remember { MutableInteractionSource() }
    // The clickable has indication null, so taps on empty space show no ripple. The two padding
    // calls add up, giving 20dp at the top and 10dp on the other sides.
    Column(

        modifier =
        Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = {
                    AppState.vmLiveState.notification.forEach{
                        // Each entry's flag is set in place; the list itself is not replaced.
                        it.isOpen = false
                    }
                }
            )
            .background(aliceblue)
            .fillMaxSize()
            .padding(all = 10.dp)
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box is still laid out while the dialog is hidden, so its 10dp padding on each side
        // leaves a gap above the list.
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(all = 10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            if (showNotification.value ) {
                // Dismissing by tapping outside or pressing back only hides the dialog and keeps
                // the selection. The OK button deletes the read note with DismissNotifyAction.
                AlertDialog(
                    modifier = Modifier
                        .align(
                            Alignment.Center
                        ),
                    onDismissRequest = {
                        showNotification.value = false
                        },
                    title = {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The outer Column centres the bold title across the dialog's width.
                            Text(text = selectedNotification.value.title, fontWeight = FontWeight.Bold)
                        }
                    },
                    text = {
                        Text(text = "   ${selectedNotification.value.message}")
                    },
                    confirmButton = {
                        Row(
                            modifier = Modifier.padding(10.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {
                            // onClick gets the function that DismissNotifyAction returns, and that
                            // call runs during composition with the two shared states. The button
                            // fills the row minus 20dp on each side.
                            Button(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = 20.dp,
                                        end = 20.dp
                                    ),
                                onClick = DismissNotifyAction(showNotification, selectedNotification)) {
                                Text("OK")
                            }
                        }
                    },
                    backgroundColor = aliceblue
                )
            }
        }
        // The list state is remembered here, so the scroll position survives recomposition.
        val listState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier
                .background(white)
                .padding(5.dp),
            state = listState,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Emits one row per notification in list order. No key is passed, so rows are matched
            // by position when the list changes.
            items(AppState.vmLiveState.notification) { notification ->
                NotifyScreenItem(
                    notification,
                    showNotification,
                    selectedNotification
                )
            }
        }
    }
}
