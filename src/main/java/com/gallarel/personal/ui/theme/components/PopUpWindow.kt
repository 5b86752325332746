/*
 * Shows a Material AlertDialog whose title, body and buttons come from plain strings. The dialog
 * stays up for as long as the caller keeps composing it. The three callbacks only report taps and
 * dismiss requests, so closing the dialog is up to the caller.
 */
package com.gallarel.personal.ui.theme.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallarel.personal.ui.theme.aliceblue

/**
 * A message dialog. Each button is drawn only when its text is non-empty; isLoading adds a
 * spinner above the message.
 */
@Composable
fun PopUpWindow(
    modifier: Modifier = Modifier,
    source: String,
    btnOkText: String = "",
    btnBackText: String = "",
    sourceTitle: String = "",
    isLoading: Boolean = false,
    onDismissRequest: () -> Unit,
    onOkClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // A tap outside the dialog or the back key calls onDismissRequest, not onBackClick.
    AlertDialog(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
        buttons = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(10.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With both button texts empty, as by default, the Row is still laid out but holds
                // no buttons, so only onDismissRequest can close the dialog.
                if (btnOkText != "")
                    Button(onClick = onOkClick, modifier = Modifier.height(50.dp)) { Text(btnOkText) }
                if (btnBackText != "")
                    Button(onClick = onBackClick, modifier = Modifier.height(50.dp)) { Text(btnBackText) }
            }
        },
        title = { Text(text = sourceTitle, fontSize = 20.sp, fontWeight = FontWeight.Bold) },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The spinner is added above source rather than replacing it, so the message stays
                // visible while loading.
                if (isLoading) CircularProgressIndicator(modifier = Modifier.padding(10.dp))
                Text(text = source)
            }
        },
        backgroundColor = aliceblue
    )
}
