/*
 * Room entity for a stored account, with conversions from sign-up input and to the Account model.
 */
package com.gallarel.personal.room.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.gallarel.personal.models.Account
import com.gallarel.personal.models.SignUpData
import java.util.Date

/**
 * Because of the unique username index, a REPLACE insert for an existing username deletes the old
 * row, and the new row gets a fresh id.
 */
@Entity(tableName = "accounts", indices = [Index(value = arrayOf("username"), unique = true)])
data class AccountDBEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    var accountId: Long,
    var username: String,
    var password: String,
    var uuid: String,
    var token: String,
    var lastDate: Long,
    var isLogOff: Boolean
    ) {

    companion object {
        /**
         * An id of 0 lets Room generate the row id on insert. accountId stays 0 until
         * updateAccountId sets it, and lastDate is the current time in milliseconds.
         */
        fun fromLoginForm(signUpData: SignUpData) : AccountDBEntity {
            return AccountDBEntity(0,0, signUpData.username, signUpData.password, signUpData.uuid, signUpData.token, System.currentTimeMillis(), false)
        }
        /**
         * Keeps id, accountId, username, password and lastDate but blanks uuid and token. The
         * returned copy must be written back with updateAccount to take effect.
         */
        fun logOffAccount(account: AccountDBEntity, isLogOff: Boolean = true) : AccountDBEntity {
            return AccountDBEntity(account.id, account.accountId, account.username, account.password, "", "",  account.lastDate, isLogOff)
        }

    }

    // Drops the password and turns lastDate into Date.toString() text, so a lastDate of 0 becomes
    // the epoch rendered in the default time zone.
    fun toAccount() = Account(
        dbId = id,
        id = accountId,
        username = username,
        uuid = uuid,
        token = token,
        lastDate = Date(lastDate).toString(),
        isLogOff = isLogOff
    )
}
