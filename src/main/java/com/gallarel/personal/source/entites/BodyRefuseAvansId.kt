/*
 * Builds a refuse_avans body from the id of AvansInfo.current, converted to Long.
 */
package com.gallarel.personal.source.entites

import android.util.Log
import com.gallarel.personal.models.AvansInfo

data class BodyRefuseAvansId(
    val refuse_avans: Long
) {
    companion object {
        fun getId(info: AvansInfo): BodyRefuseAvansId {
            val id: Long = try {
                info.current.id.toLong()
            } catch (e: Exception) {
                Log.e("BodyRefuseAvansId:", "getId: error to long = " + info.current.id + " | " + e.stackTrace.toString())
                0L
            }
            return BodyRefuseAvansId(refuse_avans = id)

        }
    }
}
