/*
 * Declares the Room database that owns the app's tables and hands out the DAOs used to read and
 * write them. Room generates the concrete class from this abstract one. Callers get DAO instances
 * through the abstract properties, and every query those DAOs run goes against the tables in the
 * entity array.
 */
package com.gallarel.personal.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.gallarel.personal.room.dao.AccountsDao
import com.gallarel.personal.room.dao.NotificationsDao
import com.gallarel.personal.room.dao.NotifySettingsDao
import com.gallarel.personal.room.entities.AccountDBEntity
import com.gallarel.personal.room.entities.CurrentStateDBEntity
import com.gallarel.personal.room.entities.NotificationsDBEntity
import com.gallarel.personal.room.entities.NotificationsSettingsDBEntity
import com.gallarel.personal.room.entities.RateDBEntity
import com.gallarel.personal.room.entities.ServicesDBEntity
import com.gallarel.personal.room.entities.SettingsDBEntity

/**
 * Each entity listed here becomes a table, and changing any of their schemas requires raising the
 * version number and supplying a migration.
 */
@Database(entities = [
    SettingsDBEntity::class,
    ServicesDBEntity::class,
    CurrentStateDBEntity::class,
    RateDBEntity::class,
    NotificationsDBEntity::class,
    NotificationsSettingsDBEntity::class,
    AccountDBEntity::class
], version = 2)
@TypeConverters(MatrixPersonalTypeConverters::class)
abstract class AppDatabase: RoomDatabase() {

    abstract val notificationSettingsDao: NotifySettingsDao

    abstract val notificationsDao: NotificationsDao

    abstract val accountDao: AccountsDao
}
