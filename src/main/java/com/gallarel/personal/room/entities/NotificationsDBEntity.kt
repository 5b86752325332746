/*
 * Converts a Notification model into a database row with fromWss, resolving the account id through
 * findAccId from the notification's anumber and normalising the owner code.
 */
package com.gallarel.personal.room.entities

import com.gallarel.personal.controls.findAccId
import com.gallarel.personal.models.Notification

data class NotificationsDBEntity(

    val id: Long,
    val account_id: Long,

    val status: Long,

    val title: String,
    val message: String,

    val owner: Long,

    val date_in: String,
    val date_read: String
) {

    companion object {

        fun fromWss(notification: Notification) : NotificationsDBEntity {

            val account_id =  findAccId(notification.anumber)

            val title = notification.title
            val message = notification.message

            // Owner ids 0 through 3 are kept as they are; any other value, such as 7 or -1, is
            // stored as 4, so stored rows hold only five owner codes.
            var owner = notification.owner.id

            if(!arrayOf(0L, 1L, 2L, 3L).contains(owner)) {
                owner = 4
            }

            val date_in = notification.date_in
            val date_read = notification.date_read
            val status = notification.status

            // The id is always 0 for a row built here, and arguments are passed by name because
            // their order differs from the constructor's.
            return NotificationsDBEntity(
                account_id = account_id,
                title = title,
                message = message,
                owner = owner,
                date_in = date_in,
                date_read = date_read,
                status = status,
                id = 0
            )
        }
    }
}
