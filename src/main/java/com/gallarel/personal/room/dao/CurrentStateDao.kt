/*
 * Accesses the currentState table, which is keyed by account, reading the first matching row for
 * an account.
 */
package com.gallarel.personal.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Update
import com.gallarel.personal.room.entities.CurrentStateDBEntity
import kotlinx.coroutines.flow.Flow

@Dao
@RewriteQueriesToDropUnusedColumns
interface CurrentStateDao {
    /**
     * The Flow emits again whenever the currentState table changes, so collectors see updates
     * without polling.
     */
    @Query("SELECT * FROM currentState  WHERE account_id =:account_id LIMIT 1")
    fun getCurrentState(account_id: Long) : Flow<CurrentStateDBEntity>

    /**
     * Returns null when the account has no state row.
     */
    @Query("SELECT rates_available_id FROM currentState  WHERE account_id =:account_id LIMIT 1")
    fun getRateId(account_id: Long) : Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun makeCurrentState(currentStateDBEntity: CurrentStateDBEntity)

    @Update
    fun updateCurrentState(currentStateDBEntity: CurrentStateDBEntity)

}
