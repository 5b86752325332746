/*
 * Exposes the running Application through a static field and gives WorkManager a debug-logging
 * configuration.
 */
package com.gallarel.personal

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.work.Configuration

class InMatrixAPP:Application(),Configuration.Provider {

    init { instance = this }
    companion object {
        var instance: InMatrixAPP? = null
        /**
         * Throws NullPointerException if called before the Application object has been
         * constructed.
         */
        fun applicationContext(): Context = instance!!.applicationContext
    }

    override fun getWorkManagerConfiguration():Configuration =
        Configuration.Builder()
            .setMinimumLoggingLevel(Log.DEBUG).build()

}
