/*
 * Room entity for accounts_table whose only column, username, is the primary key.
 */
package com.gallarel.personal.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "accounts_table")
data class Usernames (
    @PrimaryKey(autoGenerate = false)
    val username: String
)
