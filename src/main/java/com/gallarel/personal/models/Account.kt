/*
 * Carries one account's ids, name, session token and logoff flag, built either as a blank
 * placeholder or from a stored database row.
 */
package com.gallarel.personal.models

import com.gallarel.personal.room.entities.AccountDBEntity
import java.util.Date

data class Account(
    var dbId: Long,
    var id: Long,
    var username: String,
    val uuid: String,
    var token:String,
    var lastDate: String,
    var isLogOff: Boolean,
)
{
    /**
     * A placeholder from EmptyInitial fails all three checks, so this stays false until values
     * from a real row are filled in.
     */
    fun isNotEmpty(): Boolean {
        return token != "" && username != "" && dbId!=0L
    }

    companion object{
        fun EmptyInitial(): Account {
            return Account(0, 0,"","", "","0", false)
        }

        fun fromDB(acc:AccountDBEntity): Account {
            return Account(acc.id,acc.accountId,acc.username, acc.uuid, acc.token,Date(acc.lastDate).toString(),acc.isLogOff)
        }
    }
}
