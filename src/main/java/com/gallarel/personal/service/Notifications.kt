/*
 * Builds and posts one notification that opens MainActivity when tapped, choosing the builder by
 * API level.
 */
package com.gallarel.personal.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.gallarel.personal.MainActivity
import com.gallarel.personal.R

/**
 * Serves as both the PendingIntent request code and the notify id, so each new notification
 * replaces the one still shown.
 */
const val NOTIFICATION_ID = 0

fun NotificationManager.sendNotification(messageBody: String, applicationContext: Context, title: String) {

    val contentIntent = Intent(applicationContext, MainActivity::class.java)
    // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added there.
    val contentPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.getActivity(applicationContext, NOTIFICATION_ID, contentIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    } else {
        PendingIntent.getActivity(applicationContext, NOTIFICATION_ID, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    // From API 26 the notification goes to the "Matrix background" channel, and it is not shown
    // unless that channel already exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        notify(NOTIFICATION_ID, NotificationCompat.Builder(applicationContext, "Matrix background")
            .setSmallIcon(R.drawable.vertushka)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(contentPendingIntent)
            .setAutoCancel(true)
            .build()
        )
    } else {
        // Older releases have no channels, so the platform builder is used without a channel id.
        notify(NOTIFICATION_ID, Notification.Builder(applicationContext)
            .setSmallIcon(R.drawable.vertushka)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setContentIntent(contentPendingIntent)
            .setAutoCancel(true)
            .build()
        )
    }
}
