/*
 * Callable that calls resendNotify on the shared AppState view model.
 */
package com.gallarel.personal.screens

import com.gallarel.personal.controls.AppState

internal object ResendNotifyAction : () -> Unit {
    override fun invoke() {
        AppState.vmLiveState.resendNotify()
    }
}
