/*
 * Downloads an update file as a WorkManager job and hands an APK to the system installer. doWork
 * reads the file name, URL and type from the input data, posts a start notification, then calls
 * download. download first deletes older copies through preDel, then writes into the public
 * Downloads folder: through MediaStore on Android Q and later, with a direct file write as
 * fallback, or always as a direct file before Q. For an APK, doWork builds an install intent that
 * displayNotification both attaches to a notification and launches. The fields progress and flag
 * are shared across these calls: progress drives the notification bar, and flag is returned to
 * callers as Download_res.
 */
package com.gallarel.personal.workManagers

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.gallarel.personal.R
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.addNotification
import com.gallarel.personal.models.Notification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

/**
 * Expects input keys FILE_NAME and FILE_URL, which are required, and FILE_TYPE, which is optional.
 */
class DownloadWorker(private val context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {
    private val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Upper bound of the notification progress bar; doWork sets progress to this value once the
     * file is written.
     */
    private val maxProgress = 100
    /**
     * Moves 0 → 10 → 50 → 100 across download and doWork; only the value 100 changes how the
     * notification looks.
     */
    private var progress =0
    /**
     * True while the download is running or has failed, and set to false once the install intent
     * is ready. doWork copies it into the Download_res output, so on a successful run the output
     * is false.
     */
    private var flag = false

    /**
     * Removes only files whose names end in "Matrix.apk", both in the public Downloads folder and
     * in the app's private files/Download folder. Failed deletions are only logged, because
     * File.delete returns false rather than throwing.
     */
    internal fun preDel () {
        val dir = File(applicationContext.filesDir, "Download")
        // Resolves to the public Downloads directory itself, because the child path is empty.
        val dirA = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "")
        if (dirA.exists()) {
            dirA.listFiles()?.forEach { file ->
                if(file.name.isNotEmpty() && file.name.endsWith("Matrix.apk")) {
                    val deleted = file.delete()
                    Log.w("CleanUPWorker: ", "Deleted " + file.name + " - " + deleted)
                }
            }
        }
        if (dir.exists()) {
            dir.listFiles()?.forEach { file ->
                if(file.name.isNotEmpty() && file.name.endsWith("Matrix.apk")) {
                    val deleted = file.delete()
                    Log.w("CleanUPWorker: ", "Deleted " + file.name + " - " + deleted)
                }
            }
        }
    }

    /**
     * Returns null for an unknown type or a failed MediaStore insert; other I/O errors propagate
     * to doWork.
     */
    @Throws(IOException::class)
    private suspend fun download(fileName: String, fileType: String, fileUrl: String, context: Context): Uri?{
        /*
          fileName = file name for save file in folder downloads
          fileType = file type for limit resource apk png xml or ""
          fileUrl = url of the file to download
          context = link on own context for use some api calls need context
        */
      flag = true
      // The match is case-sensitive, so "apk" or "Apk" maps to an empty type and the download is
      // skipped.
      val mimeType: String = when(fileType){
      "APK" -> "application/vnd.android.package-archive"
      "PNG" -> "image/png"
      "XML" -> "application/xml"
      else -> ""
      }
      Log.e("DownloadWorker", "download: start type " + mimeType)
      if (mimeType.isEmpty()){
        return null
      }
      progress=10

      // Before Q, the file is written straight into public storage, which needs storage permission
      // on those versions.
      if (android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.Q){
        // go Download folder in system
        val outputFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
        Log.d("download: ", "target output " + outputFile.toURI())
        // preDel runs before the open so an earlier copy with the same name is gone. The block
        // returns the opened stream, and use closes it after the copy.
        withContext(Dispatchers.IO) {
          preDel()
          URL(fileUrl).openStream()
        }.use { input ->
          FileOutputStream(outputFile).use { output ->
            input.copyTo(output, DEFAULT_BUFFER_SIZE)
          }
        }
        progress=50
        Log.d("download", "some block write in " + progress )
        Log.d("download", "download in downloader: do second")

        return  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
          FileProvider.getUriForFile(context, "com.gallarel.personal.provider", outputFile)
        else
          Uri.fromFile(outputFile)
      } else {
        // go download folder by MediaStore API
        val valuesExternal = ContentValues().apply {
          put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
          put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
          put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }

        // All MediaStore calls below go through this resolver.
        val es = context.contentResolver

        try{
          // This check only logs; deleting the older copy is left to preDel.
          if (AppState.UpdateUri != null) {
            Log.d("DownloadWorker", "DownloadWorker download: file exist, удаляем")
          }
          // The old download goes before the new entry is made, as it has the same name.
          withContext(Dispatchers.IO) { preDel() }
          // A null insert result makes download return null, which doWork treats as a failure.
          val itemUri = es.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, valuesExternal) ?: return null
          // If openOutputStream returns null, the !! throws and control falls to the catch branch,
          // like any other copy error.
          withContext(Dispatchers.IO) {
            URL(fileUrl).openStream()
              }.use { input ->
                es.openOutputStream(itemUri)!!.use { output ->
                  input.copyTo(output, DEFAULT_BUFFER_SIZE)
                }
              }
              progress=50
              Log.d("download", "some block in " + progress)
              Log.d("download", "download in downloader: do first")
              return itemUri
        }catch (e: Exception){
          // Any MediaStore error falls back to writing the file directly into public Downloads and
          // returning its file Uri.
          Log.e("download: ", "do first download with MediaStore fail? try as file", e)
              // old way
              val outputFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
              Log.d("download: ", "target output " + outputFile.toURI())
              withContext(Dispatchers.IO) {
                preDel()
                URL(fileUrl).openStream()
              }.use { input ->
                FileOutputStream(outputFile).use { output ->
                  input.copyTo(output, DEFAULT_BUFFER_SIZE)
                }
              }
            progress=50
            Log.d("download", "some block write " + progress)
            Log.d("download", "download in downloader: do second")
            return Uri.fromFile(outputFile)
        }
      }
    }

    /**
     * Builds the worker's notification and returns it with id 2; doWork posts it through
     * NotificationManagerCompat. When an intent is given, this method also starts that intent's
     * activity.
     */
    private fun displayNotification(dataNotify: String, intent: Intent? = null): ForegroundInfo {
        // Tapping the cancel action asks WorkManager to cancel this worker by its id.
        val intentCancel = WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)

        val notification = NotificationCompat.Builder(applicationContext, "update")
            .setContentTitle("Обновление")
            .setTicker("Обновление")
            .setContentText(dataNotify)
            .setSmallIcon(R.drawable.vertushka)
            .addAction(android.R.drawable.ic_delete, "Отмена", intentCancel)
            .setProgress(maxProgress, progress, true)

        if (maxProgress == progress) {
            notification.setProgress(0, 0, false)
        }
        Log.e("download", "displayNotification: $progress status $flag")

        // The builder's "update" channel is replaced by "download" on O and later. createChannel's
        // result is registered only when it is non-null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createChannel("download")?.let { notificationManager.createNotificationChannel(it) }
            notification.setChannelId("download")
        }
        if (intent != null) {
            try{
                // Tapping the notification reopens the installer. Request code 201 is fixed, so
                // repeated calls reuse the same PendingIntent slot.
                notification.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        201,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    Log.d("checkSelfPermission", "INSTALL " + ContextCompat.checkSelfPermission(context, Manifest.permission.REQUEST_INSTALL_PACKAGES))
                }
                notification.setOngoing(true).setAutoCancel(true).setCategory(NotificationCompat.CATEGORY_ALARM)
                // The installer is launched right away; the notification action only serves as a
                // way to open it again.
                context.startActivity(intent)
                Log.d("DownloadWorker", "displayNotification whith intent")
                flag = false
            }catch (e:Exception){
                Log.e("DownloadWorker", "displayNotification: bad intent $intent", e)
            }
        }
        return ForegroundInfo(2, notification.build())
    }

    /**
     * Returns failure for missing input, a failed download, a non-APK type, missing write
     * permission or an error while launching. Otherwise it returns success with Download_res set
     * to false.
     */
    override suspend fun doWork(): Result {
        // A missing type becomes "", which download maps to an empty MIME type, so the run fails.
        val updateType = inputData.getString("FILE_TYPE")?:""
        val fileName = inputData.getString("FILE_NAME")?:return Result.failure()
        val fileUrl = inputData.getString("FILE_URL")?:return Result.failure()
        val outputData = Data.Builder()
        val notification = displayNotification("Начата загрузка файла обновления...")
        NotificationManagerCompat.from(context).notify(notification.notificationId, notification.notification)

        val downloadUrl: Uri?
        try {
            flag = true
            downloadUrl = download(fileName, updateType, fileUrl, context)
        } catch (e: Exception) {
            Log.e("DownloadWorker", "doWork downloader: download failed", e)
                // flag is true here because it was set just before the call, so Download_res
                // reports true.
                return Result.failure(outputData.putBoolean("Download_res", flag).build())
            }

        if(downloadUrl == null){
            Log.e("DownloadWorker", "timeout start")
            flag = true
            return Result.failure(outputData.putBoolean("Download_res", flag).build())
        }

        Log.e("DownloadWorker", "timeout $flag")
        progress = maxProgress

        // PNG and XML files are still saved, but the run reports failure with Download_res true.
        if (updateType != "APK") {
            Log.e("DownloadWorker", "doWork: скормлен не APK файл")
            return Result.failure(outputData.putBoolean("Download_res", flag).build())
        }
        try {
            val intent: Intent
            // This range must match the one that chose a FileProvider Uri in download.
            // ACTION_INSTALL_PACKAGE is used there, and ACTION_VIEW is used otherwise.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ) {
                intent = Intent(Intent.ACTION_INSTALL_PACKAGE)
                intent.setDataAndTypeAndNormalize(downloadUrl, "application/vnd.android.package-archive")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ) {
                    Log.d("checkSelfPermission", "WRITE " + ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    // On N_MR1 through P, a missing write permission ends the run with no output
                    // data and an error message in the shared app state.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Log.w("checkSelfPermission", "Exit becouse not Write permission")
                        AppState.vmLiveState.errorList = listOf("Разрешения не получены")
                        return Result.failure()
                    }
                }
            } else {
                intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(downloadUrl, "application/vnd.android.package-archive")
            }
            // Assigning flags replaces any earlier ones. NEW_TASK is needed to start an activity
            // from a non-activity context, and the read grant lets the installer open the content
            // Uri.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            Log.e("DownloadWorker", "doWork: intent=$intent + ${intent.data}")
            flag = false

            val notificationReady = displayNotification("Загрузка файла обновления завершена", intent)
            NotificationManagerCompat.from(context).notify(
                notificationReady.notificationId,
                notificationReady.notification
            )
            // Stored so the next download on Q and later can see that an earlier file exists.
            AppState.UpdateUri = downloadUrl
            Log.e("DownloadWorker", "doWork downloader: update launch")
        } catch (e: Exception) {
            Log.e("DownloadWorker", "doWork downloader: update launch failed ($flag)", e)
            return Result.failure(outputData.putBoolean("Download_res", flag).build())
        }
        // Records an in-app notice for the current account. If this throws, the run reports
        // failure even though the installer was already launched.
        try {
            addNotification(
                Notification.internalNotify(
                    "Обновление",
                    "Файл обновления загружен, если он не открылся автоматически, пожалуйста запустите его вручную из папки Download (Загрузки)",
                    AppState.currentAccount.username
                )
            )
            return Result.success(outputData.putBoolean("Download_res", flag).build())
        } catch (e: Exception) {
            Log.e("DownloadWorker", "doWork downloader: download failed", e)
            return Result.failure(outputData.putBoolean("Download_res", flag).build())
        }
    }
}
