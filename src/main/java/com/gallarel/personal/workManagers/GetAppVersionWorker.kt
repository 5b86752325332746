/*
 * Downloads a text resource from a fixed URL, scans it line by line for a version marker and
 * parses the number that follows it. When AppState is initialized, the parsed version goes into
 * its live view-model state, and the loading flags are cleared on every exit path, including
 * errors. The worker returns success only if the fetched version is not above 100030, so a failure
 * result covers both a newer release and any error. Blocking stream calls run on Dispatchers.IO.
 */
package com.gallarel.personal.workManagers

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.gallarel.personal.controls.AppState
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetAppVersionWorker(private val context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        try {
            val url = URL(AppState.Constants.VERSION_URL)

            lateinit var line: String
            withContext(Dispatchers.IO) {
                url.openStream()
            }.also {
                BufferedReader(InputStreamReader(it)).also { reader ->
                    do {
                        line = withContext(Dispatchers.IO) {
                            reader.readLine()
                        }!!
                        if (line == null) {
                            withContext(Dispatchers.IO) {
                                reader.close()
                            }
                            Log.e("InMatrix", "Failed to get last release version!  $line")
                            if (AppState.isInit) {
                                AppState.vmLiveState.preStop = true
                                AppState.vmLiveState.isStartStopLoad = false
                            }
                            return Result.failure()
                        }
                        // The marker may sit anywhere in the line; lines without it are skipped
                        // and reading continues with the next line.
                        val td = line.indexOf("releaseVersionInMatrix")
                        if (td != -1) {
                            // 22 is the length of the marker, the version number follows it
                            line = line.substring(td + 22).trim { it <= ' ' }
                            Log.d("InMatrix", "Last release version: $line, bild 100030")
                            withContext(Dispatchers.IO) {
                                reader.close()
                            }
                            break
                        }
                    } while (true)
                }
            }
            if (AppState.isInit) {
                // toInt throws NumberFormatException if the text after the marker is not an
                // integer, which the catch block turns into a failure result.
                AppState.vmLiveState.appVersion = line.toInt()
                AppState.vmLiveState.preStop = true
                AppState.vmLiveState.isStartStopLoad = false
            }
            // For example, a fetched 100031 returns failure, while 100030 or lower returns
            // success.
            return if (line.toInt() <= 100030) /* <=  current version, so updating not need */ Result.success() else Result.failure()
        } catch (e: Exception) {
            Log.e("InMatrix", "Failed to get last release version:")
            e.printStackTrace()
            if (AppState.isInit) {
                AppState.vmLiveState.preStop = true
                AppState.vmLiveState.isStartStopLoad = false
            }
            return Result.failure()
        }
    }
}
