package com.gallarel.personal.workManagers

import android.content.Context
import android.util.Log

import androidx.compose.runtime.snapshots.Snapshot
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.addNotification
import com.gallarel.personal.controls.readAllNotify
import com.gallarel.personal.models.ChatMessage
import com.gallarel.personal.models.Notification
import com.gallarel.personal.source.WebSocketConfig

import kotlinx.coroutines.reactive.asFlow

/**
 * Holds a websocket subscription for one user and turns each message into a stored notification
 * and a system notification.
 */
class WSSWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    private val mTAG="WSSWorker"
    override suspend fun doWork(): Result {


            val username = inputData.getString("username") ?: ""
            val uuid = inputData.getString("uuid") ?: ""
            // A missing or empty username fails at once; an empty uuid is still passed on.
            if (username == "") return Result.failure()

            try {
                Log.w(mTAG, "wssSubscribe berkutTST: $username test $uuid")
                val wsp = WebSocketConfig(uuid)
                val notifies =  wsp.berkutSRV.observeWSS().asFlow()
                // Suspends until the stream completes or errors, so doWork doesn't return while
                // the connection is open.
                notifies.collect {

                    Log.e(mTAG, "wssSubscribe doWork: $username push1 $it" )

                    val note = Notification.fromWss(it,username)
                    addNotification(note)
                    // Errors while refreshing notification state are only logged and don't end the
                    // loop; with no activity, after a boot, there is no view model to refresh.
                    try {
                            // A chat message for this account's open chat is shown in the chat too; it is
                            // written in a snapshot of its own, so that the screen sees it beside a send.
                            val chat = AppState.vmChatViewModel
                            if (note.owner == AppState.Owner.Mibew && chat.isOpenChat.value && chat.currentChatState.value.account.username == username)
                                Snapshot.withMutableSnapshot { chat.msgHistory.add(ChatMessage.fromWssNotify(it)) }

                            AppState.vmLiveState.newNotify = true
                            readAllNotify()
                 } catch (e: Exception) {
                        Log.e(mTAG, "wssSubscribe doWork: main err " + e.message)
                    }
                    val intl = createForegroundInfo(it,username,"", applicationContext)
                    NotificationManagerCompat.from(applicationContext).notify(intl.notificationId,intl.notification)
                    // A stop is only logged here; the loop keeps consuming until the stream ends.
                    if (isStopped)
                        Log.e(mTAG, "wssSubscribe doWork: detected stop in wss $uuid for $username" )

                }


            } catch (e: Exception) {
                // A stream error asks to be retried; failure is returned here only if logging
                // itself throws.
                try {
                    Log.e(mTAG, "wssSubscribe doWork berkutTST err: $username string $e + ${e.stackTrace}")
                }catch (e:Exception){
                    NotificationManagerCompat.from(applicationContext).cancel(1)
                    return Result.failure()
                }
                NotificationManagerCompat.from(applicationContext).cancel(1)
                return Result.retry()
            }
            // A stopped worker asks to be retried, and a finished stream counts as success.
            // Notification 1 is cleared on every path.
            return try {
                if (this@WSSWorker.isStopped){
                    Log.e(mTAG, "doWork: stopped this $username + $uuid" )
                    NotificationManagerCompat.from(applicationContext).cancel(1)
                    Result.retry()
                }else{
                    NotificationManagerCompat.from(applicationContext).cancel(1)
                    Result.success()
                }

            }catch (e:Exception){
                NotificationManagerCompat.from(applicationContext).cancel(1)
                Result.failure()
            }

    }

}
