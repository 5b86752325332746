package com.gallarel.personal.screens

import android.app.NotificationChannel

internal object ExternalSyntheticApiModelOutline0 {
    /**
     * NotificationChannel exists only from API 26, so check the SDK level before calling.
     */
    fun createNotificationChannel(
        id: String,
        name: CharSequence?,
        importance: Int
    ): NotificationChannel = NotificationChannel(id, name, importance)
}
