/*
 * Manages services_table rows through a streamed list of service names plus single-row reads and
 * writes.
 */
package com.gallarel.personal.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Update
import com.gallarel.personal.room.entities.ServiceName
import com.gallarel.personal.room.entities.ServicesDBEntity
import kotlinx.coroutines.flow.Flow

@Dao
@RewriteQueriesToDropUnusedColumns
interface ServicesDao {

    /**
     * Reads only id and name, mapping each row into a ServiceName; the Flow emits again on any
     * change to services_table.
     */
    @Query("SELECT id, name FROM services_table")
    fun getServiceNames(): Flow<List<ServiceName>>

    @Query(value = "SELECT * FROM services_table WHERE id = :serviceId LIMIT 1")
    fun getById(serviceId: Long) : ServicesDBEntity

    /**
     * Replaces an existing service that has the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addService(servicesDBEntity: ServicesDBEntity)

    @Update
    fun updateService(servicesDBEntity: ServicesDBEntity)
}
