/*
 * Carries an account's row id and the accountId column that updateAccountId writes.
 */
package com.gallarel.personal.room.entities

data class AccountUpdateId(
    val id: Long,
    val accountId: Long
)
