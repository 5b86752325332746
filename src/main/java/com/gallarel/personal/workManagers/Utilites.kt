/*
 * Builds WorkManager input data and the notifications shown while workers run. accToData packs an
 * account into the Data whose "username" and "uuid" keys WSSWorker and WssAdd read back. Both
 * foreground-info builders register a channel through createChannel on Android O and later, then
 * build a notification under id 1, so each new one replaces the last and WSSWorker's cancel(1)
 * removes it.
 */
package com.gallarel.personal.workManagers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.workDataOf

import com.gallarel.personal.MainActivity
import com.gallarel.personal.R
import com.gallarel.personal.models.Account
import com.gallarel.personal.models.Notification
import com.gallarel.personal.models.WssNotify

/**
 * These key names are what the workers read; renaming one makes the reading worker get null and
 * fall back to its default or fail.
 */
fun accToData(acc: Account, pas:String): Data {
    return workDataOf(
                "username" to acc.username,
        "token" to acc.token,
        "uuid" to acc.uuid,
        "id" to acc.id,
        "dbId" to acc.dbId,
        "lastDate" to acc.lastDate,
        "islogOff" to acc.isLogOff,
        "password" to pas
    )
}



/**
 * Returns null below Android O, where channel classes don't exist, so callers only use it inside
 * their own version check.
 */
fun createChannel(id: String): NotificationChannel? {
    val name = "Matrix $id notification service"
    val importance = NotificationManager.IMPORTANCE_DEFAULT
    var ch :NotificationChannel?=null
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel =
            NotificationChannel(id, name, importance)


        ch=channel
    }

    return ch
}

fun createSimpleForegroundInfo(title:String, body:String, context: Context): ForegroundInfo {

    val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    val builder = NotificationCompat.Builder(context, "info")
        .setContentTitle(title)
        .setTicker(title)
        .setContentText(body)
        .setSmallIcon(R.drawable.vertushka)

        .setAutoCancel(true)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Registering the same channel id again does not create a second channel, so calling this
        // for every notification is harmless.
        val channel = createChannel("info")

        channel?.let { notificationManager.createNotificationChannel(it) }


        builder.setChannelId("info")
    }
    val notify = builder.build()
    return ForegroundInfo(1, notify)
}
fun createForegroundInfo(msg: WssNotify,user:String,altTitle:String="", applicationContext: Context): ForegroundInfo {
    val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    val notif= Notification.fromWss(msg,user)
    val intent=Intent(applicationContext, MainActivity::class.java)
    // Android S and later require an explicit mutability flag; request code 201 with
    // FLAG_UPDATE_CURRENT makes every call reuse and update one pending intent.
    val pi :PendingIntent =if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.getActivity(applicationContext, 201, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    } else {
        PendingIntent.getActivity(applicationContext, 201, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    // An empty altTitle, the default, keeps the title derived from the message, so
    // createForegroundInfo(msg, user) shows notif.title.
    val ttl=if (altTitle=="")notif.title else altTitle
    val builder = NotificationCompat.Builder(applicationContext, user)
        .setContentTitle(ttl)
        .setTicker(ttl)
        .setContentText(notif.message)
        .setSmallIcon(R.drawable.vertushka)
        .setContentIntent(pi)
        .setOngoing(true)
        .setAutoCancel(true)
        .setCategory(NotificationCompat.CATEGORY_ALARM)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val ch = createChannel(user)

        ch?.let { notificationManager.createNotificationChannel(it) }


        builder.setChannelId(user)
    }
    val notify = builder.build()
    return ForegroundInfo(1, notify)
}
