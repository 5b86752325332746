/*
 * Decides whether to offer an app update by reading the latest release number from the text at
 * AppState.Constants.VERSION_URL. That number is compared with a fixed threshold and with an
 * ignored version kept in AppState.prefs. checkUpdates drives the flow: getLastAppVersion does the
 * blocking network read, and SettingsManager supplies the ignored version.
 */
package com.gallarel.personal.controls

import android.util.Log

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL

class Updater {

    fun checkUpdates():Boolean {
        val lastReleaseVersion = getLastAppVersion()

        // Check current release version
        if (lastReleaseVersion <= 100030) {
            Log.d("InMatrix", "App version is okay, skipping update")
            return false
        }

        // Check if update is ignored
        val lastIgnoredUpdateVersion = SettingsManager.get("LastIgnoredUpdateVersion")
        // An update is suppressed while the stored ignored version is at least as new as the
        // release.
        if (lastIgnoredUpdateVersion != null && Integer.parseInt(lastIgnoredUpdateVersion) >= lastReleaseVersion)
            return false

        return true
    }

    /**
     * Does network I/O, so on Android it must run off the main thread.
     */
    fun getLastAppVersion(): Int {
        try {
            // Get last version
            val url = URL(AppState.Constants.VERSION_URL)
            val reader = BufferedReader(InputStreamReader(url.openStream()))
            var line: String? = null
            while (reader.readLine().also { line = it } != null) {
                val ind = line!!.indexOf("releaseVersionInMatrix")
                if (ind != -1) {
                    // Skips the 22 characters of the marker and trims whitespace, so
                    // "releaseVersionInMatrix 100031" gives 100031.
                    line = line!!.substring(ind + 22).trim { it <= ' ' }
                    Log.d("InMatrix", "Last release version: $line")
                    reader.close()
                    return Integer.parseInt(line)
                }
            }
            reader.close()
            Log.e("InMatrix", "Failed to get last release version!  $line")
        } catch (e: Exception) {
            Log.e("InMatrix", "Failed to get last release version:")
            e.printStackTrace()
        }
        return 0
    }

    object SettingsManager {
        private val editor = AppState.prefs.edit()

        /**
         * Returns the stored string, or null when the key was never saved.
         */
        fun get(key:String):String? {
            var str = AppState.prefs.getString(key, null)
            Log.d("SettingsManager", if (str == null) "No settings $key is stored! " else "Got settings $key equal to $str")
            return str
        }
    }
}
