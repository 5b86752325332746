/*
 * Shows the notification dialog and stores the bound note in currNote, the same kind of state
 * DismissNotifyAction reads its id from.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.MutableState
import com.gallarel.personal.models.Notification

class OpenNotifyAction(
    private val openDialog: MutableState<Boolean>,
    private val currNote: MutableState<Notification>,
    private val note: Notification
) : Function0<Unit> {
    override operator fun invoke() {
        openDialog.value = true
        currNote.value = note
    }
}
