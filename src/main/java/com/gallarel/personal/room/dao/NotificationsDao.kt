/*
 * Stores and fetches notification rows, either one by id, all of them, or all for one account.
 */
package com.gallarel.personal.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gallarel.personal.room.entities.NotificationsDBEntity

@Dao
interface NotificationsDao {

    /**
     * Returns null when no notification has this id.
     */
    @Query("SELECT * FROM notifications WHERE id = :id")
    fun getById(id: Long): NotificationsDBEntity?

    @get:Query("SELECT * FROM notifications")
    val allNotify: List<NotificationsDBEntity>

    @Query("SELECT * FROM notifications WHERE account_id = :acc_id")
    fun getByAccId(acc_id: Long): List<NotificationsDBEntity>

    /**
     * REPLACE overwrites an existing row whose key conflicts with the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun createNotify(notificationsDBEntity: NotificationsDBEntity)

    @Delete
    fun deleteNotify(notificationsDBEntity: NotificationsDBEntity)
}
