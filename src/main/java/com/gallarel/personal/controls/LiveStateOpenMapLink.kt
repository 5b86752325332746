/*
 * Passes a non-null url to AppState.openMap on a new Default-dispatcher coroutine that is not
 * awaited; null does nothing.
 */
package com.gallarel.personal.controls

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun LiveState.openMapLinkTask(url: String?) {
    if (url != null) {
        CoroutineScope(Dispatchers.Default).launch() {
            AppState.openMap(url)
        }
    }
}
