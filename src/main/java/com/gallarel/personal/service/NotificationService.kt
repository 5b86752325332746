/*
 * Runs as a started service that, on each start command, reads accounts from a Room database on an
 * IO coroutine and asks a MainManagerViewModel to subscribe each account whose uuid is non-empty
 * and isLogOff is false. onCreate must run first, because it sets the view model that getUsersWss
 * uses. The users list is shared state, cleared and refilled under the lock. If the start step
 * throws, a separate thread posts the notifications held in AppState instead.
 */
package com.gallarel.personal.service

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.room.Room
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.MainManagerViewModel
import com.gallarel.personal.models.Account
import com.gallarel.personal.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class NotificationService : Service() {
    private val TAG = "NotificationService (Background)"

    /**
     * Set only in onCreate; because it is lateinit, reading it in getUsersWss before onCreate has
     * run would throw UninitializedPropertyAccessException.
     */
    private lateinit var vmWM: MainManagerViewModel

    /**
     * Cleared at the start of every pass, so accounts from an earlier start command are not
     * subscribed twice.
     */
    private var users: MutableList<Account> = mutableListOf()

    /**
     * Opened lazily on the first read in getUsersWss, which runs on an IO thread;
     * fallbackToDestructiveMigration drops and recreates the tables when no migration matches a
     * schema change.
     */
    private val  database  by lazy {
        Room.databaseBuilder(
            this,
            AppDatabase::class.java, "InMatrix.db"
        )
            .fallbackToDestructiveMigration()
            .build()
    }

    override fun onBind(intent: Intent): IBinder {
        TODO("Return the communication channel to the service.")
    }

    override fun onCreate() {
        // If AppState.getWM() throws, a new MainManagerViewModel is built from the application
        // instead.
        try {
            vmWM = AppState.getWM()
            Log.e(TAG, "onCreate: WorkManager get $vmWM")
        } catch (t: Exception) {
            Log.e(TAG, "onCreate: WM trable init", t)
            vmWM = MainManagerViewModel(application)
            Log.e(TAG, "onCreate: WorkManager $vmWM init ${application}")
        }


        super.onCreate()
    }

    // One start command at a time reads the accounts afresh and subscribes each once.
    @Synchronized
    private fun getUsersWss (){
        // runBlocking holds this thread, and with it the lock, until every read and subscribe call
        // has returned.
        runBlocking {
            users.clear()
            val usersRooms = database.accountDao.all
            usersRooms?.forEach{
                // Rows are skipped if their uuid is empty or isLogOff is set; for example, three
                // rows with one logged off leave two accounts.
                if(it.uuid.isNotEmpty() && !it.isLogOff){
                    users.add(Account.fromDB(it))
                }
            }
            if (users.isNotEmpty()) users.forEach{
                try {
                    // A failure for one account is logged, and the loop goes on to the next
                    // account.
                    if(it.uuid.isNotEmpty() && !it.isLogOff) vmWM.wmWssSubscribe(it)
                }catch (t:Exception) {Log.e(TAG, "getUsersWss: $it", t)}
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            GlobalScope.launch(Dispatchers.IO) { getUsersWss() }
        } catch (t:Exception) {
            Log.e(TAG, "onStartCommand: ", t)

            // Fallback: show pending notifications directly when subscribing failed
            try {
                val runnable = Runnable {
                    val notificationManager = ContextCompat.getSystemService(
                        this,
                        NotificationManager::class.java) as NotificationManager

                    for (msg in AppState.vmLiveState.notification) {
                        Log.e(TAG, "onStartCommand: ${msg.message}")

                        notificationManager.sendNotification(msg.message, this, msg.title)
                    }

                }

                val thread = Thread(runnable)
                // The thread starts only when both AppState flags are true; otherwise the runnable
                // is built and then dropped.
                if (AppState.isNotificationServiseOn && AppState.vmLiveState.newNotify) {
                    thread.start()
                    Log.e(TAG, "onStartCommand: created")
                    super.onCreate()
                }
            } catch (ex: Exception) {
                Log.e(TAG, "onStartCommand: ${ex.message}")
            }
        }

        // Asks the system to restart the service after it is killed and to pass the last intent to
        // onStartCommand again.
        return START_REDELIVER_INTENT

    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.e(TAG, "onTaskRemoved: $rootIntent")
        super.onCreate()
    }

    override fun onLowMemory() {
        Log.e(TAG, "onLowMemory: ")
        super.onLowMemory()
    }

    override fun onDestroy() {
        Log.e(TAG, "onDestroy: " + "NotificationService убит, пересоздаем")
        super.onCreate()
    }
}
