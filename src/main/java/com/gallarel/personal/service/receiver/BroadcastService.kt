/*
 * On each broadcast it receives, starts NotificationService, and logs a failure such as the system
 * refusing a background start.
 */
package com.gallarel.personal.service.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.gallarel.personal.service.NotificationService

class BroadcastService : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        try {
            context.startService(Intent(context, NotificationService::class.java))
        } catch (t: Exception){
            Log.e("BroadcastService", "onReceive: ", t)
        }
    }

}
