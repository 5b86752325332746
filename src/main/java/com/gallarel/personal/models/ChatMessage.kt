/*
 * Builds chat messages from websocket notifications, using empty strings when the text or author
 * is missing.
 */
package com.gallarel.personal.models

import com.gallarel.personal.controls.DateTimeFormatting

data class ChatMessage(
    val message:String="",
    val author:String="",
    val time:String=""
)
{
    companion object{
        /**
         * The time is read from the clock when this runs and is not taken from the notification.
         */
        fun fromWssNotify(wss:WssNotify): ChatMessage {
            return ChatMessage(
                message = wss.message ?: "",
                author = wss.author ?: "",
                time = DateTimeFormatting.nowVal().toString("yyyy-MM-dd hh:mm:ss")
            )
        }
    }
}
