/*
 * Room entity for services_table rows, keyed by a caller-supplied id rather than a generated one.
 */
package com.gallarel.personal.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "services_table")
data class ServicesDBEntity (
    @PrimaryKey(autoGenerate = false)
    val id: Long,
    val name: String,
    val info: String
)
