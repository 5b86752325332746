/*
 * Reads, inserts and updates rows of the rates table, addressed by their id.
 */
package com.gallarel.personal.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Update
import com.gallarel.personal.room.entities.RateDBEntity

@Dao
@RewriteQueriesToDropUnusedColumns
interface RateDao {

    @Query("SELECT * FROM rates  WHERE id =:rateId")
    fun getById(rateId: Long) : RateDBEntity

    /**
     * REPLACE swaps in the new row when the id already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun createRate(rateDBEntity: RateDBEntity)

    @Update
    fun updateRate(rateDBEntity: RateDBEntity)
}
