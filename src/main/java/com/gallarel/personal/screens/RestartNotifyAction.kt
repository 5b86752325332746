/*
 * Callable that calls restartNotifyService on the shared AppState view model.
 */
package com.gallarel.personal.screens

import com.gallarel.personal.controls.AppState

internal object RestartNotifyAction : () -> Unit {
    override fun invoke() {
        AppState.vmLiveState.restartNotifyService()
    }
}
