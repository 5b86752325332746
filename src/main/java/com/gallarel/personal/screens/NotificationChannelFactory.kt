/*
 * Builds an Android NotificationChannel, passing id, optional name and importance straight to its
 * constructor.
 */
package com.gallarel.personal.screens

import android.app.NotificationChannel

internal object NotificationChannelFactory {
    fun createNotificationChannel(
        id: String,
        name: CharSequence?,
        importance: Int
    ): NotificationChannel = NotificationChannel(id, name, importance)
}
