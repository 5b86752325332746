/*
 * On the IO dispatcher, runs the update check, stores the latest app version in appVersion, and
 * returns the check's result.
 */
package com.gallarel.personal.controls

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveState.checkAppUpdateTask(): Boolean {
    var check = false
    withContext(Dispatchers.IO) {
        check = appUpdate.checkUpdates()
        appVersion = appUpdate.getLastAppVersion()
    }
    return check
}
