/*
 * Reads and writes per-account service settings in the settings table.
 */
package com.gallarel.personal.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Update
import com.gallarel.personal.room.entities.SettingsDBEntity
import kotlinx.coroutines.flow.Flow

@Dao
@RewriteQueriesToDropUnusedColumns
interface ServiceSettingsDao {

    /**
     * Emits the account's full list of settings, and emits it again whenever the settings table
     * changes.
     */
    @Query("SELECT * FROM settings WHERE account_id = :accountId")
    fun getAvailableServices(accountId: Long): Flow<List<SettingsDBEntity>>

    /**
     * Both the account and the row id must match, so a settings id belonging to another account
     * finds nothing.
     */
    @Query("SELECT * FROM settings WHERE account_id = :accountId AND id = :serviceId LIMIT 1")
    fun getServiceSettingsById(accountId: Long, serviceId: Long) : SettingsDBEntity

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun createSettings(settingsDBEntity: SettingsDBEntity)

    @Update
    fun updateSettings(settingsDBEntity: SettingsDBEntity)
}
