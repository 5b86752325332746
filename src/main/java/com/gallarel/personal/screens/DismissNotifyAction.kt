/*
 * Closes the notification dialog, clears the global newNotify flag, then passes the current
 * notification's id to dellAfterRead and calls readAllNotify.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.MutableState
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.dellAfterRead
import com.gallarel.personal.controls.readAllNotify
import com.gallarel.personal.models.Notification

class DismissNotifyAction(
    private val openDialog: MutableState<Boolean>,
    private val currNote: MutableState<Notification>
) : Function0<Unit> {
    override operator fun invoke() {
        openDialog.value = false
        AppState.vmLiveState.newNotify = false
        // currNote is read when the action runs, not when it is constructed.
        dellAfterRead(currNote.value.id)
        readAllNotify()
    }
}
