/*
 * addNew builds a notification-setting row for one account, with settingId 0 and both isAvailable
 * and isVisible set to 1.
 */
package com.gallarel.personal.room.entities

data class NotificationsSettingsDBEntity(

    val settingId: Long,
    val accountId: Long,

    val isAvailable: Long,
    val isVisible: Long

) {

    companion object {

        fun addNew(acc_id: Long) : NotificationsSettingsDBEntity {

            return NotificationsSettingsDBEntity(
                accountId = acc_id,
                settingId = 0,
                isAvailable = 1,
                isVisible = 1
            )
        }
    }
}
