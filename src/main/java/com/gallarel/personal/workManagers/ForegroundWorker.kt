/*
 * Posts a single notification from a worker: the title (default "Matrix") and msg (default empty)
 * from input data go to createSimpleForegroundInfo, and its notificationId and notification are
 * handed to NotificationManagerCompat.
 */
package com.gallarel.personal.workManagers

import android.content.Context
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class ForegroundWorker(
    private val context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters){

    override suspend fun doWork(): Result {
        val title = inputData.getString("title") ?: "Matrix"
        val msg = inputData.getString("msg") ?: ""
        // Any exception while building or posting the notification is logged and ends the work as
        // failure.
        return try {
            val notifi = createSimpleForegroundInfo(title,msg,context)
            NotificationManagerCompat.from(context).notify(notifi.notificationId,notifi.notification)
            Result.success()
        }catch (e: Exception){
            Log.e("", "doWork: $title | $msg", e)
            Result.failure()
        }
    }
}
