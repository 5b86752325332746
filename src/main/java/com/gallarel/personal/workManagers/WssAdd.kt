/*
 * Records an account in shared preferences: its username joins the "users" string set, and a
 * non-empty uuid that differs from the stored one is saved under the username as key. A missing
 * username fails the work, and repeating the same input changes nothing.
 */
package com.gallarel.personal.workManagers

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

class WssAdd(ctx: Context, params: WorkerParameters) : Worker(ctx, params) {
    private val setting=ctx.getSharedPreferences("InMatrixAppSettings", MODE_PRIVATE)
    private val editor=setting.edit()
    private val mTAG="WssRoomAdd"
    override fun doWork(): Result {
        val channel=inputData.getString("username")?: return Result.failure()
        val uuid= inputData.getString("uuid")?:""
        return try {
            // The set is copied because the one returned by getStringSet must not be modified in
            // place.
            val users=(setting.getStringSet("users", mutableSetOf()) ?: mutableSetOf()).toMutableSet()
            if (!users.contains(channel) && channel!="") {
                users.add(channel)
                editor.putStringSet("users", users)
            }
            val saved=setting.getString(channel,"")
            if ((saved!=uuid) and (uuid!="")) {
                editor.putString(channel,uuid)
                Log.e(mTAG, "doWork: save $channel to $uuid" )
            }
            else{
                Log.e(mTAG, "doWork: already exist $channel to $uuid" )
            }
            editor.apply()

            Result.success()
        }catch (e:Exception){

            Result.failure()
        }
    }
}
