/*
 * Room entity for settings_table, where the accountId and serviceId pair is the composite key, so
 * each pair has one row.
 */
package com.gallarel.personal.room.entities

import androidx.room.Entity

@Entity(primaryKeys = ["accountId","serviceId"], tableName = "settings_table")
data class SettingsDBEntity (
    val accountId: Long,
    val serviceId: Long,
    val isAvailable: Long,
    val isActive: Long,
    val isChangeable: Long
)
