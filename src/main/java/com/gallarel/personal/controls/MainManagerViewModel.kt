/*
 * Schedules this app's background jobs through WorkManager and tracks when the sign-in, profile
 * and state loading chains start and finish. The sign-in, profile and state chains run as unique
 * work under the names in authTag, profileTag and stateTag, and each method uses an
 * ExistingWorkPolicy that decides whether a repeat call is dropped, replaces the running chain or
 * is appended to it. authorisation and wmProfileUpdate store the tag sets of a chain's first and
 * last tracked step in ids. loadingProgress watches the three unique names and uses those tags to
 * set AppState.vmLiveState.preStop and to clear loading after a timeout.
 */
package com.gallarel.personal.controls

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.gallarel.personal.models.Account
import com.gallarel.personal.models.FeedBack
import com.gallarel.personal.workManagers.AllUsersWorker
import com.gallarel.personal.workManagers.AuthWorker
import com.gallarel.personal.workManagers.DownloadWorker
import com.gallarel.personal.workManagers.FeedbackGetSourceWorker
import com.gallarel.personal.workManagers.FeedbackSourceWorker
import com.gallarel.personal.workManagers.ForegroundWorker
import com.gallarel.personal.workManagers.GetAppVersionWorker
import com.gallarel.personal.workManagers.ProfileGetWorker
import com.gallarel.personal.workManagers.SaveAuthWorker
import com.gallarel.personal.workManagers.StateUpdateWorker
import com.gallarel.personal.workManagers.WSSWorker
import com.gallarel.personal.workManagers.accToData
import java.util.concurrent.TimeUnit

class MainManagerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A single WorkManager instance, taken from the application context, enqueues and observes
     * every request built here.
     */
    private val workManager: WorkManager = WorkManager.getInstance(application)

    /**
     * These shared constraints require only a connected network; battery and storage are
     * explicitly not required. Sign-in, state, profile, feedback and subscription requests use
     * them.
     */
    private val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .setRequiresBatteryNotLow(false)
        .setRequiresStorageNotLow(false)
        .build()

    /**
     * теги первого и последнего запроса цепочек для отслеживания загрузки
     */
    internal val ids = HashMap<String, Set<String>>()

    // loadingProgress is called on every recomposition; its observers are registered once.
    private var isObserved = false

    internal val logTag = "MainManagerViewModel"
    /**
     * These strings are both unique work names and key prefixes in ids, for example "Auth Start"
     * and "Auth Stop".
     */
    private val authTag: String = "Auth"
    private val profileTag: String = "Profile"
    private val stateTag: String = "State"

    /**
     * обновление приложения
     */
    fun downloadUpdate() {
        // Unlike the shared constraints, the update download also waits until storage is not low.
        val workUpdate = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresStorageNotLow(true)
            .build()
        val data = Data.Builder()
            .putString("FILE_NAME", "Matrix.apk")
            .putString("FILE_URL", AppState.Constants.UPDATE_URL)
            .putString("FILE_TYPE", "APK")
            .build()
        // Failed attempts are retried with exponential backoff that starts at 30 000 ms.
        val downloadWorkRequest: OneTimeWorkRequest = OneTimeWorkRequest
            .Builder(DownloadWorker::class.java)
            .setConstraints(workUpdate)
            .setInputData(data)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
            .build()
        // APPEND_OR_REPLACE queues this download after any pending "downloadUpd" work, or replaces
        // that work if it failed or was cancelled.
        workManager
            .beginUniqueWork(
                "downloadUpd",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                downloadWorkRequest
            )
            .enqueue()
    }

    /**
     * авторизация
     * [pas] передавать пустым !!!!!
     */
    fun authorisation(acc: Account, pas: String = "") {
        val appVersion = OneTimeWorkRequest.Builder(GetAppVersionWorker::class.java)
            .build()
        // Only this step gets the account data directly; WorkManager passes each step's output on
        // to the next step as its input.
        val allUsersWork = OneTimeWorkRequest.Builder(AllUsersWorker::class.java)
            .setInputData(accToData(acc, pas))
            .build()
        val authWorkRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(AuthWorker::class.java)
            .setConstraints(constraints)
            .build()
        val stateWorkRequest: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(StateUpdateWorker::class.java)
                .setConstraints(constraints)
                .build()
        val saveAuthWorkRequest: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(SaveAuthWorker::class.java)
                .build()
        val feedBackWork: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(FeedbackGetSourceWorker::class.java)
                .build()
        // WorkManager adds the worker class name as a default tag, so these tag sets match any
        // WorkInfo of that worker class. feedBackWork runs after the Stop step, so it is outside
        // the tracked span.
        ids["$authTag Start"] = appVersion.tags
        ids["$authTag Stop"] = saveAuthWorkRequest.tags

        // A refresh (empty [pas]) is dropped while another sign-in runs; the user's own sign-in
        // replaces a running one, so that it is never lost.
        workManager.beginUniqueWork(authTag, if (pas == "") ExistingWorkPolicy.KEEP else ExistingWorkPolicy.REPLACE, appVersion)
            .then(allUsersWork)
            .then(authWorkRequest)
            .then(stateWorkRequest)
            .then(saveAuthWorkRequest)
            .then(feedBackWork)
            .enqueue()
    }

    /**
     * весь флоу загрузки запускается здесь -- state_update -> profile/get
     */
    fun wmStateUpdate(acc: Account) {
        // Both steps get the same account data. Unlike authorisation, this method records nothing
        // in ids.
        val stateWorkRequest: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(StateUpdateWorker::class.java)
                .setInputData(accToData(acc, ""))
                .setConstraints(constraints)
                .build()
        val profileWorkRequest = OneTimeWorkRequest.Builder(ProfileGetWorker::class.java)
            .setConstraints(constraints)
            .setInputData(accToData(acc, ""))
            .build()
        // APPEND_OR_REPLACE runs the new pair after any pending state chain, or replaces that
        // chain if it failed.
        workManager
            .beginUniqueWork(stateTag, ExistingWorkPolicy.APPEND_OR_REPLACE, stateWorkRequest)
            .then(profileWorkRequest)
            .enqueue()
    }

    /**
     * обновление данных после авторизации
     */
    fun wmProfileUpdate(token: String, username: String) {
        val data = Data.Builder()
            .putString("token", token)
            .putString("username", username)
            .build()
        val profileWorkRequest = OneTimeWorkRequest.Builder(ProfileGetWorker::class.java)
            .setConstraints(constraints)
            .setInputData(data)
            .build()
        // A one-step chain, so the start and stop keys hold the same tag set.
        ids["$profileTag Start"] = profileWorkRequest.tags
        ids["$profileTag Stop"] = profileWorkRequest.tags

        // KEEP ignores this request while earlier profile work is still unfinished.
        workManager.beginUniqueWork(profileTag, ExistingWorkPolicy.KEEP, profileWorkRequest)
            .enqueue()
    }

    /**
     * Every call logs, but only the first call registers observers. Those observers use
     * observeForever, so they are never removed and need no lifecycle owner.
     */
    fun loadingProgress() {
        Log.e(
            logTag,
            "loadingProgress: ${AppState.vmLiveState.isStartStopLoad} begin fun $ids"
        )

        if (isObserved) return
        isObserved = true
        val uniqueWorkNames = listOf(authTag, profileTag, stateTag)
        // This map is shared by the three observer closures and holds the start time for each
        // unique name; entries are overwritten but never removed.
        val timeControl = HashMap<String, Long>()
        for (tag in uniqueWorkNames) {
            val livedataList: LiveData<List<WorkInfo>> =
                workManager.getWorkInfosForUniqueWorkLiveData(tag)
            livedataList.observeForever { list ->
                for (w in list) {
                    // After a match, the key is replaced with setOf(""), which equals no real tag
                    // set, so the start is handled once per recorded chain whatever the state of
                    // that WorkInfo.
                    if (w.tags == ids["$tag Start"]) {
                        Log.e(
                            logTag,
                            "loadingProgress $tag: ${w.state}|${w.progress}" +
                                    "->loading ${AppState.vmLiveState.isStartStopLoad}"
                        )

                        ids["$tag Start"] = setOf("")
                        Log.d(logTag, "loadingProgress Start del key $tag -> $ids")

                        timeControl[tag] = System.currentTimeMillis()
                        AppState.vmLiveState.preStop = false
                    }
                    // Stop is consumed only on SUCCEEDED; other states are just logged and keep
                    // the key for later emissions.
                    if (w.tags == ids["$tag Stop"]) {
                        if (w.state == WorkInfo.State.SUCCEEDED) {
                            Log.e(
                                logTag,
                                "loadingProgress FinishStop $tag: ${w.state}|${w.progress}" +
                                        "->loading ${AppState.vmLiveState.isStartStopLoad}"
                            )
                            ids["$tag Stop"] = setOf("")
                            Log.d(logTag, "loadingProgress FinishStop del key $tag -> $ids")

                            AppState.vmLiveState.preStop = true
                        }
                        Log.e(
                            logTag,
                            "loadingProgress $tag: ${w.state}|${w.progress}" +
                                    "->loading ${AppState.vmLiveState.isStartStopLoad}"
                        )

                    }
                }
                // The timeout is checked only when an emission arrives. For example, with a start
                // at 1 000 000 and an emission at 1 031 000, 1 030 000 < 1 031 000, so both keys
                // are emptied and loading is switched off. Because timeControl keeps the start
                // time, every later emission past 30 s resets them again.
                try {
                    timeControl[tag]?.let { long ->
                        val after = System.currentTimeMillis()
                        Log.i(logTag, "loadingProgress: TIMER $tag: start $long |now $after")
                        if (long + 30000 < after) {
                            ids["$tag Start"] = setOf()
                            ids["$tag Stop"] = setOf()
                            AppState.vmLiveState.preStop = true
                            AppState.vmLiveState.isStartStopLoad = false
                        }
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "loadingProgress: TIMEOUT error", e)
                }
            }
        }
    }

    /**
     * отправка обратной связи
     */
    fun sendFeedBack(token: String, msg: FeedBack) {
        // The token and FeedBack fields become input keys for FeedbackSourceWorker.
        val data = Data.Builder()
            .putString("token", token)
            .putLong("type_id", msg.type_id)
            .putLong("subject_id", msg.subject_id)
            .putString("text", msg.text)
            .build()
        val feedBackWork = OneTimeWorkRequest.Builder(FeedbackSourceWorker::class.java)
            .setConstraints(constraints)
            .setInputData(data)
            .build()

        // APPEND_OR_REPLACE queues sends one after another under "feedBackSend".
        workManager.beginUniqueWork("feedBackSend", ExistingWorkPolicy.APPEND_OR_REPLACE, feedBackWork)
            .enqueue()
    }

    /**
     * пушь уведомления
     */
    fun pushInfo(title: String, msg: String) {
        val data = Data.Builder()
            .putString("title", title)
            .putString("msg", msg)
            .build()
        // This request sets no constraints, so it can run without a network. Retries back off
        // exponentially from 10 000 ms.
        val pushWorkRequest: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(ForegroundWorker::class.java)
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
                .build()
        // This is not unique work, so each call enqueues an independent request.
        workManager.beginWith(pushWorkRequest).enqueue()
    }


    fun wmWssSubscribe(acc: Account) {
        // Runs about once an hour while a network is connected, with the account data as input.
        val subscribePeriod: PeriodicWorkRequest =
            PeriodicWorkRequest.Builder(WSSWorker::class.java, 1, TimeUnit.HOURS)
                .setConstraints(constraints)
                .setInputData(accToData(acc, ""))
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
                .build()
        // The unique name includes the account uuid, so each account gets its own schedule. UPDATE
        // changes an existing schedule's request in place instead of starting a new one.
        workManager
            .enqueueUniquePeriodicWork(
                "WssSubId ${acc.uuid}",
                ExistingPeriodicWorkPolicy.UPDATE,
                subscribePeriod
            )
    }
}
