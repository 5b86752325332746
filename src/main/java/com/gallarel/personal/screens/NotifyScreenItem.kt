/*
 * Draws one notification as a clickable row followed by a divider. OpenNotifyAction receives the
 * shared dialog flag, the shared current-note state and this note, so all rows of the list drive a
 * single dialog.
 */
package com.gallarel.personal.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallarel.personal.models.Notification
import com.gallarel.personal.ui.theme.greyswitch
import com.gallarel.personal.ui.theme.greytext

/**
 * One row of the notification list: sender icon, title and date. A tap opens the note in the
 * screen's dialog.
 */
@Composable
fun NotifyScreenItem(
    note: Notification,
    openDialog: MutableState<Boolean>,
    currNote: MutableState<Notification>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = OpenNotifyAction(openDialog, currNote, note))
            .padding(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon resource and its content description both come from the note's owner, drawn at
        // 32 dp.
        Image(
            painter = painterResource(id = note.owner.icon),
            contentDescription = note.owner.description,
            modifier = Modifier.size(32.dp)
        )
        Spacer(modifier = Modifier.padding(5.dp))
        Column {
            Text(text = note.title, fontWeight = FontWeight.Bold)
            // date_in is shown exactly as stored, in small grey text under the bold title.
            Text(text = note.date_in, color = greytext, fontSize = 12.sp)
        }
    }
    Divider(color = greyswitch)
}
