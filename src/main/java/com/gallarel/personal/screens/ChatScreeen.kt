/*
 * A support chat screen that shows the message history, a text input with a send button, and a
 * back button. It reads and writes through AppState.vmChatViewModel. The message list is taken
 * from msgHistory into remembered state. Sending passes the typed text to sendMsgChat and then
 * clears the input. Going back calls stopChat before handing control to the caller's onBackClick.
 */
package com.gallarel.personal.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.ui.theme.aliceblue
import com.gallarel.personal.ui.theme.white

@Composable
fun ChatScreen(onBackClick: () -> Unit) {
    // remember runs its lambda only on the first composition, so this state keeps the msgHistory
    // reference taken then, and a later reassignment of msgHistory in the view model is not seen
    // here.
    var messages by remember { mutableStateOf(AppState.vmChatViewModel.msgHistory) }
    var message by remember { mutableStateOf("") }
    // Drives the TextField's singleLine flag, so the field can switch between one-line and
    // multi-line entry as the text grows.
    var singlFlag by remember { mutableStateOf(true) }
    val interactionSource = remember { MutableInteractionSource() }
    val listState = rememberLazyListState()

    // A clickable with no indication and an empty onClick makes taps anywhere on the background
    // get consumed without any ripple.
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = { /* do nothing, just needed to handle the clicks */ }
            )
            .background(aliceblue)
            .fillMaxSize()
            .padding(10.dp)
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp)
                .background(white),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // stopChat runs before onBackClick, so the chat is stopped before the caller
                // navigates away.
                IconButton(
                    onClick = {
                        AppState.vmChatViewModel.stopChat()
                        onBackClick()
                    },
                    content = { Icon(Icons.Filled.ArrowBack, "Back") }
                )
                Spacer(modifier = Modifier.padding(10.dp))
                // The title appends the username of the account in the view model's current chat
                // state, read at composition time.
                Text(
                    text = "ЧАТ ТЕХНИЧЕСКОЙ ПОДДЕРЖКИ ${AppState.vmChatViewModel.currentChatState.value.account.username}",
                    fontWeight = FontWeight.Bold
                )
            }

            // weight(1f) gives the list all the height left between the header row and the input
            // row, so the input stays at the bottom.
            LazyColumn(
                modifier = Modifier
                    .background(white)
                    .weight(1f)
                    .padding(5.dp),
                state = listState,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // An empty author marks a message to be shown right-aligned as the text followed
                // by its time, e.g. author "" with message "Hi" shows "Hi" then the time. Any
                // other message is shown left-aligned with the author above the text.
                items(messages) { message ->
                    if (message.author.length > 0) {
                        Text(text = "${message.author}\n${message.message}", textAlign = TextAlign.Left)
                    } else {
                        Text(text = "${message.message}\n${message.time}", textAlign = TextAlign.Right)
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Bottom
            ) {
                TextField(
                    value = message,
                    onValueChange = { message = it; singlFlag = it.length < 27 },
                    singleLine = singlFlag, maxLines = 6, minLines = 1
                )
                Spacer(modifier = Modifier.padding(10.dp))
                // After sending, the input is emptied and single-line mode is restored, matching
                // the state for empty text.
                IconButton(
                    onClick = {
                        AppState.vmChatViewModel.sendMsgChat(message)
                        message = ""; singlFlag = true
                    },
                    content = { Icon(Icons.Filled.Send, "Send message") }
                )
            }
        }
    }
}
