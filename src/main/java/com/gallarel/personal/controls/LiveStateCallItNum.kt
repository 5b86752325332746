/*
 * Passes a non-null number to AppState.callIt on a new Default-dispatcher coroutine that is not
 * awaited; null does nothing.
 */
package com.gallarel.personal.controls

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun LiveState.callItNumTask(number: String?) {
    if (number != null) {
        CoroutineScope(Dispatchers.Default).launch() {
            AppState.callIt(number)
        }
    }
}
