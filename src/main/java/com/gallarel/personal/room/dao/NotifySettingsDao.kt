/*
 * Manages per-account notification settings in the notificationsSettings table. Every read names
 * the same twelve columns. The filtered reads return only active settings of one notification
 * type, 'available' or 'visible', while the unfiltered property returns every row. Writes replace
 * on conflict, and updates and deletes match on the primary key.
 */
package com.gallarel.personal.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Update
import com.gallarel.personal.room.entities.NotificationsSettingsDBEntity

@Dao
@RewriteQueriesToDropUnusedColumns
interface NotifySettingsDao {

    /**
     * Returns null when no setting has this id.
     */
    @Query("SELECT id, account_id, service_id, order_id, rate_available_id, notification_type, payload, payload_type, entity, ordered, isActive, check_period FROM notificationsSettings WHERE id = :id")
    fun getById(id : Long) : NotificationsSettingsDBEntity?

    @Query("SELECT id, account_id, service_id, order_id, rate_available_id, notification_type, payload, payload_type, entity, ordered, isActive, check_period FROM notificationsSettings WHERE account_id = :id")
    fun getByAccId(id : Long) : NotificationsSettingsDBEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun createSetting(notificationsSettingsDBEntity: NotificationsSettingsDBEntity)

    @Update
    fun updateSetting(notificationsSettingsDBEntity: NotificationsSettingsDBEntity)

    @Delete
    fun deleteSetting(notificationsSettingsDBEntity: NotificationsSettingsDBEntity)

    /**
     * isActive is compared with 1, the integer a true Boolean is stored as, and each read of the
     * property reruns the query.
     */
    @get:Query("SELECT id, account_id, service_id, order_id, rate_available_id, notification_type, payload, payload_type, entity, ordered, isActive, check_period FROM notificationsSettings WHERE isActive = 1 and notification_type = 'available'")
    val allAvailable : List<NotificationsSettingsDBEntity>

    /**
     * Applies the same filter as allAvailable, but for notification_type 'visible'.
     */
    @Query("SELECT id, account_id, service_id, order_id, rate_available_id, notification_type, payload, payload_type, entity, ordered, isActive, check_period FROM notificationsSettings WHERE isActive = 1 and notification_type = 'visible'")
    fun getAllVisible() : List<NotificationsSettingsDBEntity>

    /**
     * Includes inactive settings as well as active ones.
     */
    @get:Query("SELECT id, account_id, service_id, order_id, rate_available_id, notification_type, payload, payload_type, entity, ordered, isActive, check_period FROM notificationsSettings")
    val all: List<NotificationsSettingsDBEntity>
}
