/*
 * Maps a stored notification-settings row to an immutable Settings value, filling username from
 * getAnumberById for the row's account id.
 */
package com.gallarel.personal.models

import com.gallarel.personal.controls.getAnumberById
import com.gallarel.personal.room.entities.NotificationsSettingsDBEntity

data class Settings(
    val id:Long = 0,
    val accountId:Long = 0,
    val username:String = "",
    val isAvailable:Boolean = false,
    val isVisible:Boolean = true
) {
    companion object {
        /**
         * The stored flags are numbers, so only exactly 1 gives true and any other value gives
         * false.
         */
        fun fromDB(setting: NotificationsSettingsDBEntity) = Settings(
            setting.settingId,
            setting.accountId,
            getAnumberById(setting.accountId),
            setting.isAvailable == 1L,
            setting.isVisible == 1L
        )
    }
}
