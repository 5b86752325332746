/*
 * Reads and writes rows of the accounts table, whose username column carries a unique index.
 * Lookups go by row id or username and return null when nothing matches. Inserts replace a row on
 * conflict, while updates and deletes match on the primary key.
 */
package com.gallarel.personal.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Update
import com.gallarel.personal.room.entities.AccountDBEntity
import com.gallarel.personal.room.entities.AccountSignInTuple
import com.gallarel.personal.room.entities.AccountUpdateId
import com.gallarel.personal.room.entities.Usernames

@Dao
@RewriteQueriesToDropUnusedColumns
interface AccountsDao {
    @Query("SELECT id, username, password FROM accounts  WHERE id =:id")
    fun getById(id: Long) : AccountDBEntity?

    @Query("SELECT id, password, uuid, token, lastDate, username, isLogOff FROM accounts  WHERE username =:username")
    fun getByUsername(username: String) : AccountDBEntity?

    @Query("SELECT id FROM accounts WHERE username =:username")
    fun getIdByUsername(username: String) : Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun createAccount(accountDBEntity: AccountDBEntity)

    /**
     * Matches the row by id and overwrites every column; if no row has that id, nothing changes.
     */
    @Update
    fun updateAccount(accountDBEntity: AccountDBEntity)

    // Partial update: only the accountId column of the row matching id
    @Update(entity = AccountDBEntity::class)
    fun updateAccountId(updateAccountIdTuple: AccountUpdateId)

    @Delete
    fun deleteAccount(accountDBEntity: AccountDBEntity)

    /**
     * Room drops the columns that AccountSignInTuple lacks, so only id and password are mapped.
     */
    @Query("SELECT id, username, password, uuid, token, lastDate, isLogOff FROM accounts WHERE username = :username")
    fun findByUsername(username: String): AccountSignInTuple?

    @get:Query("SELECT id, accountId, username, password, uuid, token, lastDate, isLogOff FROM accounts")
    val all: List<AccountDBEntity>

    /**
     * Each read of this property reruns the query and wraps each row's username in Usernames.
     */
    @get:Query("SELECT  username FROM accounts")
    val usernames : List<Usernames>
}
